/*
 * Declares the binding for one title row of the search-friend list: a divider view, a title text
 * view and two bindable values, the row's SearchFriendDiv data and the view model. The concrete
 * subclass supplies the setters and the binding logic. The static inflate and bind methods create
 * or attach that subclass for the im_search_friend_title_item layout, and the overloads without a
 * component use DataBindingUtil's default component.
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

import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.im.R;
import com.yy.im.model.SearchFriendDiv;
import com.yy.im.viewmodel.SearchFriendViewModel;

public abstract class ImSearchFriendTitleItemBinding extends ViewDataBinding {
  @NonNull
  public final YYView div;

  @NonNull
  public final YYTextView tvTitle;

  @Bindable
  protected SearchFriendDiv mData;

  @Bindable
  protected SearchFriendViewModel mVm;

  /**
   * The subclass passes the number of observable slots it tracks along with the two views it found
   * in the layout.
   */
  protected ImSearchFriendTitleItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, YYView div, YYTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.div = div;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(@Nullable SearchFriendDiv data);

  @Nullable
  public SearchFriendDiv getData() {
    return mData;
  }

  public abstract void setVm(@Nullable SearchFriendViewModel vm);

  @Nullable
  public SearchFriendViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ImSearchFriendTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImSearchFriendTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the returned root view
    // itself.
    return (ImSearchFriendTitleItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.im_search_friend_title_item, null, false, component);
  }

  @NonNull
  public static ImSearchFriendTitleItemBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImSearchFriendTitleItemBinding inflate(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root.
    return (ImSearchFriendTitleItemBinding)ViewDataBinding.<ImSearchFriendTitleItemBinding>inflateInternal(inflater, R.layout.im_search_friend_title_item, root, attachToRoot, component);
  }

  public static ImSearchFriendTitleItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImSearchFriendTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an existing view that was inflated from this layout.
    return (ImSearchFriendTitleItemBinding)bind(component, view, R.layout.im_search_friend_title_item);
  }
}
