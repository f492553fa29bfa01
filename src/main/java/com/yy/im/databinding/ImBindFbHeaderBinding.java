package com.yy.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.im.R;
import com.yy.im.viewmodel.ChatSessionViewModel;

/**
 * Binding for the header of R.layout.im_bind_fb_header; holds its five views and a nullable
 * ChatSessionViewModel.
 */
public abstract class ImBindFbHeaderBinding extends ViewDataBinding {
  @NonNull
  public final YYView div2;

  @NonNull
  public final YYImageView ivClose;

  @NonNull
  public final YYTextView tvBind;

  @NonNull
  public final YYRelativeLayout tvBindLayout;

  @NonNull
  public final YYTextView tvTips1;

  @Bindable
  protected ChatSessionViewModel mVm;

  /**
   * Views are assigned once from the subclass's mapped array.
   */
  protected ImBindFbHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YYView div2, YYImageView ivClose, YYTextView tvBind, YYRelativeLayout tvBindLayout,
      YYTextView tvTips1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.div2 = div2;
    this.ivClose = ivClose;
    this.tvBind = tvBind;
    this.tvBindLayout = tvBindLayout;
    this.tvTips1 = tvTips1;
  }

  /**
   * Implementations store the view model and schedule a rebind; null is accepted.
   */
  public abstract void setVm(@Nullable ChatSessionViewModel Vm);

  @Nullable
  public ChatSessionViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default component so registered binding adapters apply.
   */
  @NonNull
  public static ImBindFbHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid direct dependencies between ViewDataBinding instances.
   *
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater, int,
   * ViewGroup, boolean, DataBindingComponent)}.
   */
  @Deprecated
  @NonNull
  public static ImBindFbHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the generated subclass for this layout.
    return ViewDataBinding.<ImBindFbHeaderBinding>inflateInternal(inflater, R.layout.im_bind_fb_header, root, attachToRoot, component);
  }

  @NonNull
  public static ImBindFbHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid direct dependencies between ViewDataBinding instances.
   *
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#inflate(LayoutInflater, int,
   * ViewGroup, boolean, DataBindingComponent)}.
   */
  @Deprecated
  @NonNull
  public static ImBindFbHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is not attached; the caller adds it to a parent.
    return ViewDataBinding.<ImBindFbHeaderBinding>inflateInternal(inflater, R.layout.im_bind_fb_header, null, false, component);
  }

  /**
   * The view must be the root of an inflated im_bind_fb_header layout.
   */
  public static ImBindFbHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid direct dependencies between ViewDataBinding instances.
   *
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#bind(View, DataBindingComponent)}.
   */
  @Deprecated
  public static ImBindFbHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when the view's tag matches this layout.
    return (ImBindFbHeaderBinding)bind(component, view, R.layout.im_bind_fb_header);
  }
}
