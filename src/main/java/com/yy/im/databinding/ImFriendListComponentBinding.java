/*
 * Abstract base of the friend list binding. It holds the pull-to-refresh list view and the bound
 * ContactAdapter as a bindable field with a getter. Setting the adapter and handing it to the list
 * are left to a subclass.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.im.ui.adapter.ContactAdapter;

/** Base binding of the friend list (im_friend_list_component): the list and its adapter. */
public abstract class ImFriendListComponentBinding extends ViewDataBinding {
    @NonNull
    public final PullToRefreshListView lvFriends;

    @Bindable
    protected ContactAdapter mAdapter;

    protected ImFriendListComponentBinding(Object bindingComponent, View root, int localFieldCount,
                                           PullToRefreshListView lvFriends) {
        // localFieldCount is the number of observable slots; the shown subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.lvFriends = lvFriends;
    }

    public abstract void setAdapter(@Nullable ContactAdapter adapter);

    @Nullable
    public ContactAdapter getAdapter() {
        return mAdapter;
    }
}
