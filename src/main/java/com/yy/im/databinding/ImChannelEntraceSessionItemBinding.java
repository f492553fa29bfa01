/*
 * Declares the binding for the channel-entrance session list item layout. It holds the item's
 * eight views and a bindable ChatSession. Static inflate and bind factories create or attach a
 * binding for R.layout.im_channel_entrace_session_item. How the session reaches the views is left
 * to the subclass that implements setData.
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

import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.im.R;
import com.yy.im.model.ChatSession;

public abstract class ImChannelEntraceSessionItemBinding extends ViewDataBinding {
  @NonNull
  public final YYView div1;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final YYTextView tvContent;

  @NonNull
  public final YYTextView tvName;

  @NonNull
  public final YYTextView tvTime;

  @NonNull
  public final YYTextView tvUnreadCounts;

  @NonNull
  public final YYTextView tvUnreadText;

  @NonNull
  public final YYImageView vChannel;

  /**
   * getData returns whatever the subclass stores here; it starts null.
   */
  @Bindable
  protected ChatSession mData;

  /**
   * _localFieldCount passes through to ViewDataBinding to size the observable-field slots the
   * subclass registers; the view references are fixed for the binding's lifetime.
   */
  protected ImChannelEntraceSessionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YYView div1, CircleImageView ivAvatar, YYTextView tvContent,
      YYTextView tvName, YYTextView tvTime, YYTextView tvUnreadCounts, YYTextView tvUnreadText,
      YYImageView vChannel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.div1 = div1;
    this.ivAvatar = ivAvatar;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvUnreadCounts = tvUnreadCounts;
    this.tvUnreadText = tvUnreadText;
    this.vChannel = vChannel;
  }

  /**
   * Abstract so the layout-specific subclass decides which views update when a session is
   * supplied.
   */
  public abstract void setData(@Nullable ChatSession data);

  @Nullable
  public ChatSession getData() {
    return mData;
  }

  @NonNull
  public static ImChannelEntraceSessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default DataBindingComponent; the overload that takes a component
    // is deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImChannelEntraceSessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this item layout and builds its binding; with attachToRoot false, a
    // parent supplies layout params without the view being added to it.
    return ViewDataBinding.<ImChannelEntraceSessionItemBinding>inflateInternal(inflater, R.layout.im_channel_entrace_session_item, root, attachToRoot, component);
  }

  @NonNull
  public static ImChannelEntraceSessionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImChannelEntraceSessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout params from a container.
    return ViewDataBinding.<ImChannelEntraceSessionItemBinding>inflateInternal(inflater, R.layout.im_channel_entrace_session_item, null, false, component);
  }

  public static ImChannelEntraceSessionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImChannelEntraceSessionItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches a binding to an already-inflated view; the cast expects the view to come from this
    // layout id.
    return (ImChannelEntraceSessionItemBinding)bind(component, view, R.layout.im_channel_entrace_session_item);
  }
}
