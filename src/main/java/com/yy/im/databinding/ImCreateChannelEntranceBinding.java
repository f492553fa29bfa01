/*
 * Declares the typed binding for the create-channel entrance layout: four view fields set once by
 * the constructor, and a bindable IContact that a subclass's setData replaces. The inflate
 * overloads build a new hierarchy from im_create_channel_entrance, and the bind overloads wrap a
 * view already inflated from it. Overloads without a component argument pass DataBindingUtil's
 * default component.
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
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.R;
import com.yy.im.model.IContact;

public abstract class ImCreateChannelEntranceBinding extends ViewDataBinding {
  @NonNull
  public final YYImageView ivEnter;

  @NonNull
  public final YYImageView ivIcon;

  @NonNull
  public final YYRelativeLayout rlAddNewFriends;

  @NonNull
  public final YYTextView tvAddNewFriends;

  /**
   * Null until setData is called; getData returns it as is.
   */
  @Bindable
  protected IContact mData;

  /**
   * Views arrive already located by the subclass; _localFieldCount is how many observed fields the
   * base class reserves.
   */
  protected ImCreateChannelEntranceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YYImageView ivEnter, YYImageView ivIcon,
      YYRelativeLayout rlAddNewFriends, YYTextView tvAddNewFriends) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEnter = ivEnter;
    this.ivIcon = ivIcon;
    this.rlAddNewFriends = rlAddNewFriends;
    this.tvAddNewFriends = tvAddNewFriends;
  }

  public abstract void setData(@Nullable IContact data);

  @Nullable
  public IContact getData() {
    return mData;
  }

  @NonNull
  public static ImCreateChannelEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImCreateChannelEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters for the inflated root.
    return ViewDataBinding.<ImCreateChannelEntranceBinding>inflateInternal(inflater, R.layout.im_create_channel_entrance, root, attachToRoot, component);
  }

  @NonNull
  public static ImCreateChannelEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImCreateChannelEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attachment, so the root gets no parent layout parameters.
    return ViewDataBinding.<ImCreateChannelEntranceBinding>inflateInternal(inflater, R.layout.im_create_channel_entrance, null, false, component);
  }

  public static ImCreateChannelEntranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImCreateChannelEntranceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from im_create_channel_entrance.
    return (ImCreateChannelEntranceBinding)bind(component, view, R.layout.im_create_channel_entrance);
  }
}
