/*
 * Shows the title of a search result group from a SearchFriendDiv. setData stores the item, raises
 * a property change and requests a rebind; executeBindings clears the dirty flag and writes the
 * item's name into tvTitle. No observable is registered, so a change inside the item shows only
 * after setData or invalidateAll.
 */
package com.yy.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.SearchFriendDiv;
import com.yy.im.viewmodel.SearchFriendViewModel;

/** Shows the title of a group of search results. */
public class ImSearchFriendTitleItemBindingImpl extends ImSearchFriendTitleItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.div, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
    }

    /**
     * Non-zero at start, so a pass is pending before the first bind.
     */
    private long mDirtyFlags = -1;

    public ImSearchFriendTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ImSearchFriendTitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 are the divider and the title; slot 0 is the root. Passing 0 observed
        // slots means nothing here is watched for changes.
        super(bindingComponent, root, 0, (YYView) bindings[1], (YYTextView) bindings[2]);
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
        if (BR.data == variableId) {
            setData((SearchFriendDiv) variable);
        } else if (BR.vm == variableId) {
            setVm((SearchFriendViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setData(@Nullable SearchFriendDiv data) {
        mData = data;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.data);
        requestRebind();
    }

    @Override
    public void setVm(@Nullable SearchFriendViewModel vm) {
        // Only stores the model. The pass reads nothing from it, so no rebind is requested.
        mVm = vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observable, no change arrives here; false asks for no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // A null item clears the title; the pass does not touch the divider view.
        tvTitle.setText(mData != null ? mData.getName() : null);
    }
}
