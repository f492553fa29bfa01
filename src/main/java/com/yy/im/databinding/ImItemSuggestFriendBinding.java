/*
 * Declares the binding for the suggested-friend list item. It exposes the avatar, the small source
 * icon, the add button container and the name view as final fields, and it holds the bound
 * SearchFriend in a bindable field that only the concrete setData writes. The static inflate and
 * bind methods create or attach an instance for the im_item_suggest_friend layout and return it
 * typed as this class.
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
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.R;
import com.yy.im.model.SearchFriend;

@SuppressWarnings({"unchecked","deprecation"})
public abstract class ImItemSuggestFriendBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final YYImageView ivFb;

  @NonNull
  public final YYRelativeLayout rlAddContainer;

  @NonNull
  public final YYTextView tvName;

  // Null until setData is called; getData returns whatever value was last set.
  @Bindable
  protected SearchFriend mData;

  protected ImItemSuggestFriendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ivAvatar, YYImageView ivFb, YYRelativeLayout rlAddContainer,
      YYTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.ivFb = ivFb;
    this.rlAddContainer = rlAddContainer;
    this.tvName = tvName;
  }

  public abstract void setData(@Nullable SearchFriend data);

  @Nullable
  public SearchFriend getData() {
    return mData;
  }

  @NonNull
  public static ImItemSuggestFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; with attachToRoot false, root only supplies layout
    // parameters and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImItemSuggestFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ImItemSuggestFriendBinding>inflateInternal(inflater, R.layout.im_item_suggest_friend, root, attachToRoot, component);
  }

  @NonNull
  public static ImItemSuggestFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImItemSuggestFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<ImItemSuggestFriendBinding>inflateInternal(inflater, R.layout.im_item_suggest_friend, null, false, component);
  }

  public static ImItemSuggestFriendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImItemSuggestFriendBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from this layout instead of inflating a new one, and casts
    // the general result to this type.
    return (ImItemSuggestFriendBinding)bind(component, view, R.layout.im_item_suggest_friend);
  }
}
