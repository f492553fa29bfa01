/*
 * Declares the binding for the friend search page. Fourteen views, from the input box with its
 * back, clear and search icons through the result list, the status layout and the tip texts, are
 * exposed as final fields that the constructor fills once. Three bindable variables (a
 * SearchFriendViewModel, a back click listener and a SearchFriendAdapter) are kept in protected
 * fields that the abstract setters are declared to write, and the getters read them back. The
 * static inflate and bind methods produce an instance for the im_search_friend_page layout.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.appbase.ui.widget.status.CommonStatusLayout;
import com.yy.base.memoryrecycle.views.YYEditText;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.R;
import com.yy.im.ui.adapter.SearchFriendAdapter;
import com.yy.im.viewmodel.SearchFriendViewModel;

@SuppressWarnings({"unchecked","deprecation"})
public abstract class ImSearchFriendPageBinding extends ViewDataBinding {
  @NonNull
  public final YYEditText etInput;

  @NonNull
  public final YYImageView ivBack;

  @NonNull
  public final YYImageView ivClear;

  @NonNull
  public final YYImageView ivSearch;

  @NonNull
  public final PullToRefreshListView lvResult;

  @NonNull
  public final YYRelativeLayout rlSearch;

  @NonNull
  public final YYRelativeLayout rlSearchTips;

  @NonNull
  public final CommonStatusLayout slStatus;

  @NonNull
  public final YYTextView tvId;

  @NonNull
  public final YYTextView tvIdTips;

  @NonNull
  public final YYTextView tvName;

  @NonNull
  public final YYTextView tvNameTips;

  @NonNull
  public final YYTextView tvSearchNick;

  @NonNull
  public final YYTextView tvSsTips;

  // Each of the three bindable variables stays null until its setter runs, and its getter returns
  // the last value set.
  @Bindable
  protected SearchFriendViewModel mVm;

  @Bindable
  protected View.OnClickListener mBackListener;

  @Bindable
  protected SearchFriendAdapter mAdapter;

  // _localFieldCount is passed on to the base class as the number of observable fields the
  // concrete binding can register; the views arrive already cast from the layout mapping.
  protected ImSearchFriendPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YYEditText etInput, YYImageView ivBack, YYImageView ivClear, YYImageView ivSearch,
      PullToRefreshListView lvResult, YYRelativeLayout rlSearch, YYRelativeLayout rlSearchTips,
      CommonStatusLayout slStatus, YYTextView tvId, YYTextView tvIdTips, YYTextView tvName,
      YYTextView tvNameTips, YYTextView tvSearchNick, YYTextView tvSsTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etInput = etInput;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.lvResult = lvResult;
    this.rlSearch = rlSearch;
    this.rlSearchTips = rlSearchTips;
    this.slStatus = slStatus;
    this.tvId = tvId;
    this.tvIdTips = tvIdTips;
    this.tvName = tvName;
    this.tvNameTips = tvNameTips;
    this.tvSearchNick = tvSearchNick;
    this.tvSsTips = tvSsTips;
  }

  public abstract void setVm(@Nullable SearchFriendViewModel vm);

  @Nullable
  public SearchFriendViewModel getVm() {
    return mVm;
  }

  public abstract void setBackListener(@Nullable View.OnClickListener backListener);

  @Nullable
  public View.OnClickListener getBackListener() {
    return mBackListener;
  }

  public abstract void setAdapter(@Nullable SearchFriendAdapter adapter);

  @Nullable
  public SearchFriendAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static ImSearchFriendPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent; attachToRoot decides whether the inflated
    // root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImSearchFriendPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is typed Object; inflation goes through the base class with this
    // layout's id and is returned typed as this class.
    return ViewDataBinding.<ImSearchFriendPageBinding>inflateInternal(inflater, R.layout.im_search_friend_page, root, attachToRoot, component);
  }

  @NonNull
  public static ImSearchFriendPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImSearchFriendPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned root view to a hierarchy.
    return ViewDataBinding.<ImSearchFriendPageBinding>inflateInternal(inflater, R.layout.im_search_friend_page, null, false, component);
  }

  public static ImSearchFriendPageBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImSearchFriendPageBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this class because the base bind method returns the general binding
    // type.
    return (ImSearchFriendPageBinding)bind(component, view, R.layout.im_search_friend_page);
  }
}
