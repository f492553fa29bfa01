/*
 * Hands the bound ContactAdapter to the friend list. setAdapter stores it, raises a property
 * change and requests a rebind. executeBindings then passes the adapter to lvFriends only when it
 * differs from the one passed last time. Nothing is observed, so only setAdapter or invalidateAll
 * trigger a pass.
 */
package com.yy.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.ui.adapter.ContactAdapter;

/** Sets the bound adapter on the friend list view. */
public class ImFriendListComponentBindingImpl extends ImFriendListComponentBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lv_friends, 1);
    }

    private long mDirtyFlags = -1;
    /**
     * The adapter last given to lvFriends, compared by identity so that a rebind with the same
     * adapter does not set it on the list again.
     */
    private ContactAdapter mShownAdapter;

    public ImFriendListComponentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ImFriendListComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed slots, so the adapter is not watched for changes.
        super(bindingComponent, root, 0, (PullToRefreshListView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.adapter == variableId) {
            setAdapter((ContactAdapter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAdapter(@Nullable ContactAdapter adapter) {
        mAdapter = adapter;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.adapter);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so there is no change to react to; returning false asks for
        // no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Example: the first pass with no adapter set finds null equal to null and leaves the list
        // alone. After setAdapter(a), the next pass sets a once, and later passes skip it until a
        // different adapter or null is bound.
        if (mShownAdapter != mAdapter) {
            mShownAdapter = mAdapter;
            lvFriends.setAdapter(mAdapter);
        }
    }
}
