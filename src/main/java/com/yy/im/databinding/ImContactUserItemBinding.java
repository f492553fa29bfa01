/*
 * Declares the typed binding for the contact user row layout. Ten public view fields, filled once
 * by the constructor, give callers direct access to the row's views, and a bindable
 * UserInfoViewItem holds the row's data. A concrete subclass supplies setData and does the view
 * updates. The inflate overloads build a new hierarchy from im_contact_user_item, and the bind
 * overloads wrap a view already inflated from that layout. Overloads without a component argument
 * pass DataBindingUtil's default component.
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
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.framework.core.ui.svga.YYSvgaImageView;
import com.yy.hiyo.relation.base.follow.view.FollowView;
import com.yy.im.R;
import com.yy.im.model.UserInfoViewItem;

public abstract class ImContactUserItemBinding extends ViewDataBinding {
  @NonNull
  public final FollowView followView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final YYImageView ivEnter;

  @NonNull
  public final YYImageView ivOnline;

  @NonNull
  public final YYLinearLayout llNick;

  @NonNull
  public final YYSvgaImageView onlineSvga;

  @NonNull
  public final YYImageView sex;

  @NonNull
  public final RecycleImageView tvBbsLogo;

  @NonNull
  public final YYTextView tvName;

  @NonNull
  public final YYTextView userMsg;

  /**
   * Current row item, read through getData and replaced only through the subclass's setData, so it
   * is null until a value is set.
   */
  @Bindable
  protected UserInfoViewItem mData;

  /**
   * Receives views the subclass has already located; _localFieldCount tells the base class how
   * many observed fields this binding may register.
   */
  protected ImContactUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FollowView followView, CircleImageView ivAvatar, YYImageView ivEnter, YYImageView ivOnline,
      YYLinearLayout llNick, YYSvgaImageView onlineSvga, YYImageView sex, RecycleImageView tvBbsLogo,
      YYTextView tvName, YYTextView userMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followView = followView;
    this.ivAvatar = ivAvatar;
    this.ivEnter = ivEnter;
    this.ivOnline = ivOnline;
    this.llNick = llNick;
    this.onlineSvga = onlineSvga;
    this.sex = sex;
    this.tvBbsLogo = tvBbsLogo;
    this.tvName = tvName;
    this.userMsg = userMsg;
  }

  public abstract void setData(@Nullable UserInfoViewItem data);

  @Nullable
  public UserInfoViewItem getData() {
    return mData;
  }

  @NonNull
  public static ImContactUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImContactUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters, and the returned
    // binding's root is not added to it.
    return ViewDataBinding.<ImContactUserItemBinding>inflateInternal(inflater, R.layout.im_contact_user_item, root, attachToRoot, component);
  }

  @NonNull
  public static ImContactUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImContactUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attachment, so the inflated root gets no parent layout parameters.
    return ViewDataBinding.<ImContactUserItemBinding>inflateInternal(inflater, R.layout.im_contact_user_item, null, false, component);
  }

  public static ImContactUserItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImContactUserItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id; the cast assumes the view was
    // inflated from im_contact_user_item.
    return (ImContactUserItemBinding)bind(component, view, R.layout.im_contact_user_item);
  }
}
