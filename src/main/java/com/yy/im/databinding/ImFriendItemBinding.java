/*
 * Abstract base of a friend search result row. It holds the row layout, avatar, name, source text
 * and add button, plus the bound SearchFriend and SearchFriendViewModel as bindable fields with
 * getters. The subclass supplies both setters and the drawing.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.model.SearchFriend;
import com.yy.im.viewmodel.SearchFriendViewModel;

/** Base binding of a search result row (im_friend_item). */
public abstract class ImFriendItemBinding extends ViewDataBinding {
    @NonNull
    public final YYRelativeLayout rlItem;
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    public final YYTextView tvName;
    @NonNull
    public final YYTextView tvFrom;
    @NonNull
    public final YYTextView btnAdd;

    /**
     * Read on each rebind; the shown subclass observes it, so changes to it redraw the row.
     */
    @Bindable
    protected SearchFriend mData;
    @Bindable
    protected SearchFriendViewModel mVm;

    /**
     * localFieldCount sets how many observable slots the library tracks; the shown subclass passes
     * 1, for the search result.
     */
    protected ImFriendItemBinding(Object bindingComponent, View root, int localFieldCount, YYRelativeLayout rlItem,
                                  CircleImageView ivAvatar, YYTextView tvName, YYTextView tvFrom, YYTextView btnAdd) {
        super(bindingComponent, root, localFieldCount);
        this.rlItem = rlItem;
        this.ivAvatar = ivAvatar;
        this.tvName = tvName;
        this.tvFrom = tvFrom;
        this.btnAdd = btnAdd;
    }

    public abstract void setData(@Nullable SearchFriend data);

    @Nullable
    public SearchFriend getData() {
        return mData;
    }

    public abstract void setVm(@Nullable SearchFriendViewModel vm);

    @Nullable
    public SearchFriendViewModel getVm() {
        return mVm;
    }
}
