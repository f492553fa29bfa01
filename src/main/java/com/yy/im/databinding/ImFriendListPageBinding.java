/*
 * Abstract base of the Friends tab page binding. It holds the add-friend bar, the container layout
 * and a line view, plus a bindable showDiv flag with a getter. Only the constructor stores the
 * views; setShowDiv is abstract, so how the flag affects the page is up to the subclass.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYView;

/** Base binding of the Friends tab page (im_friend_list_page). */
public abstract class ImFriendListPageBinding extends ViewDataBinding {
    @NonNull
    public final YYLinearLayout llAddFriend;
    @NonNull
    public final YYFrameLayout llContainer;
    @NonNull
    public final YYView vLine;

    /**
     * A plain boolean field, so it starts as false.
     */
    @Bindable
    protected boolean mShowDiv;

    protected ImFriendListPageBinding(Object bindingComponent, View root, int localFieldCount,
                                      YYLinearLayout llAddFriend, YYFrameLayout llContainer, YYView vLine) {
        super(bindingComponent, root, localFieldCount);
        this.llAddFriend = llAddFriend;
        this.llContainer = llContainer;
        this.vLine = vLine;
    }

    public abstract void setShowDiv(boolean showDiv);

    public boolean getShowDiv() {
        return mShowDiv;
    }
}
