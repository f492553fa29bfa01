/*
 * Holds the session list's pull-to-refresh list view, which a subclass finds and passes to the
 * constructor, and the bound ChatSessionAdapter with a getter. Storing the adapter and giving it
 * to the list are left to the subclass.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.im.ui.adapter.ChatSessionAdapter;

/**
 * Base binding of the session list (im_session_list): the list view, whose adapter is the bound
 * variable "adapter".
 */
public abstract class ImSessionListBinding extends ViewDataBinding {
    @NonNull
    public final PullToRefreshListView lvSession;

    @Bindable
    protected ChatSessionAdapter mAdapter;

    protected ImSessionListBinding(Object bindingComponent, View root, int localFieldCount,
                                   PullToRefreshListView lvSession) {
        // localFieldCount is the number of observable slots; the shown subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.lvSession = lvSession;
    }

    public abstract void setAdapter(@Nullable ChatSessionAdapter adapter);

    @Nullable
    public ChatSessionAdapter getAdapter() {
        return mAdapter;
    }
}
