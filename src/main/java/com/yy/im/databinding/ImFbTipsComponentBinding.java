/*
 * Connects the im_fb_tips_component layout to a chat session view model and five display values
 * through Android data binding. The constructor stores five child views of the inflated root, and
 * the protected fields hold the bound values that the getters return. Setters are abstract, so a
 * concrete subclass must store each value and schedule the view update. Each factory overload
 * without a component argument forwards to its counterpart using the default binding component.
 */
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
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.im.R;
import com.yy.im.viewmodel.ChatSessionViewModel;

public abstract class ImFbTipsComponentBinding extends ViewDataBinding {
  @NonNull
  public final YYView div1;

  @NonNull
  public final YYImageView ivIcon;

  @NonNull
  public final YYTextView tvFunc;

  @NonNull
  public final YYTextView tvTips1;

  @NonNull
  public final YYTextView tvTips2;

  /**
   * Getters return these fields as they are, so each reads null until the matching setter assigns
   * it.
   */
  @Bindable
  protected ChatSessionViewModel mVm;

  @Bindable
  protected Integer mFunc;

  @Bindable
  protected String mTips1Text;

  @Bindable
  protected String mTips2Text;

  /**
   * Boxed so each can hold null besides true and false.
   */
  @Bindable
  protected Boolean mShowDiv;

  @Bindable
  protected Boolean mShowIv;

  protected ImFbTipsComponentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YYView div1, YYImageView ivIcon, YYTextView tvFunc, YYTextView tvTips1, YYTextView tvTips2) {
    // _localFieldCount is the number of observable fields the subclass watches for changes.
    super(_bindingComponent, _root, _localFieldCount);
    this.div1 = div1;
    this.ivIcon = ivIcon;
    this.tvFunc = tvFunc;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
  }

  /**
   * getVm reads mVm, so an implementation must assign mVm for the getter to reflect this call.
   */
  public abstract void setVm(@Nullable ChatSessionViewModel vm);

  @Nullable
  public ChatSessionViewModel getVm() {
    return mVm;
  }

  public abstract void setFunc(@Nullable Integer func);

  @Nullable
  public Integer getFunc() {
    return mFunc;
  }

  public abstract void setTips1Text(@Nullable String tips1Text);

  @Nullable
  public String getTips1Text() {
    return mTips1Text;
  }

  public abstract void setTips2Text(@Nullable String tips2Text);

  @Nullable
  public String getTips2Text() {
    return mTips2Text;
  }

  public abstract void setShowDiv(@Nullable Boolean showDiv);

  @Nullable
  public Boolean getShowDiv() {
    return mShowDiv;
  }

  public abstract void setShowIv(@Nullable Boolean showIv);

  @Nullable
  public Boolean getShowIv() {
    return mShowIv;
  }

  @NonNull
  public static ImFbTipsComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImFbTipsComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root only supplies layout parameters and the view is not added
    // to it.
    return ViewDataBinding.<ImFbTipsComponentBinding>inflateInternal(inflater, R.layout.im_fb_tips_component, root, attachToRoot, component);
  }

  @NonNull
  public static ImFbTipsComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImFbTipsComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means no parent is available to supply layout parameters for the inflated root
    // view.
    return ViewDataBinding.<ImFbTipsComponentBinding>inflateInternal(inflater, R.layout.im_fb_tips_component, null, false, component);
  }

  public static ImFbTipsComponentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImFbTipsComponentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the binding mapper choose the class, and the cast expects a view inflated
    // from this layout.
    return (ImFbTipsComponentBinding)bind(component, view, R.layout.im_fb_tips_component);
  }
}
