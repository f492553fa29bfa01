package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYView;

/**
 * Base binding of the friend-list page (im_friend_list_page): the add-friend row, the container
 * the list goes into and the divider line. The Impl binds showDiv to the row and divider.
 */
public abstract class ImFriendListPageBinding extends ViewDataBinding {
    @NonNull
    public final YYLinearLayout llAddFriend;

    @NonNull
    public final YYFrameLayout llContainer;

    @NonNull
    public final YYView vLine;

    @Bindable
    protected boolean mShowDiv;

    protected ImFriendListPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            YYLinearLayout llAddFriend, YYFrameLayout llContainer, YYView vLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llAddFriend = llAddFriend;
        this.llContainer = llContainer;
        this.vLine = vLine;
    }

    public abstract void setShowDiv(boolean showDiv);
}
