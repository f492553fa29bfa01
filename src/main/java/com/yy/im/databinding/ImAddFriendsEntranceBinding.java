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

/**
 * Binding for the add-friends entrance row; holds the views of R.layout.im_add_friends_entrance
 * and a nullable IContact that the subclass applies to the row.
 */
public abstract class ImAddFriendsEntranceBinding extends ViewDataBinding {
  @NonNull
  public final YYImageView ivEnter;

  @NonNull
  public final YYImageView ivIcon;

  @NonNull
  public final YYRelativeLayout rlAddNewFriends;

  @NonNull
  public final YYTextView tvAddNewFriends;

  @Bindable
  protected IContact mData;

  /**
   * Each view argument comes from the array built by the subclass; after this constructor the view
   * fields are final, so a layout change needs the binding rebuilt.
   */
  protected ImAddFriendsEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YYImageView ivEnter, YYImageView ivIcon, YYRelativeLayout rlAddNewFriends,
      YYTextView tvAddNewFriends) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEnter = ivEnter;
    this.ivIcon = ivIcon;
    this.rlAddNewFriends = rlAddNewFriends;
    this.tvAddNewFriends = tvAddNewFriends;
  }

  /**
   * Implementations store the contact, mark it dirty and schedule a rebind; null is accepted.
   */
  public abstract void setData(@Nullable IContact Data);

  @Nullable
  public IContact getData() {
    // Returns whatever was last passed to setData, or null before the first call.
    return mData;
  }

  /**
   * Uses the app-wide default component, so any binding adapters registered there apply.
   */
  @NonNull
  public static ImAddFriendsEntranceBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ImAddFriendsEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through the data binding library so the returned object is the generated
    // subclass for this layout.
    return ViewDataBinding.<ImAddFriendsEntranceBinding>inflateInternal(inflater, R.layout.im_add_friends_entrance, root, attachToRoot, component);
  }

  @NonNull
  public static ImAddFriendsEntranceBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ImAddFriendsEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Not attached to any parent; the caller must add the root view itself.
    return ViewDataBinding.<ImAddFriendsEntranceBinding>inflateInternal(inflater, R.layout.im_add_friends_entrance, null, false, component);
  }

  /**
   * The view must be the root of an inflated im_add_friends_entrance layout.
   */
  public static ImAddFriendsEntranceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object and is used by the
   * DataBinding library to avoid direct dependencies between ViewDataBinding instances.
   *
   * @deprecated Use {@link androidx.databinding.DataBindingUtil#bind(View, DataBindingComponent)}.
   */
  @Deprecated
  public static ImAddFriendsEntranceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout tag matches this layout.
    return (ImAddFriendsEntranceBinding)bind(component, view, R.layout.im_add_friends_entrance);
  }
}
