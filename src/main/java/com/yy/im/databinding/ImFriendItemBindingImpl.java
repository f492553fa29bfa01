/*
 * Draws one friend search result. setData and setVm store their value, notify listeners of that
 * property and request a rebind through changed. The search result is also registered as observed
 * slot 0, so its own change notices mark the row dirty through onFieldChange. executeBindings
 * clears the flag, fills the avatar, name and source, routes the row and the add button through
 * ViewBindingUtils helpers, and picks the button's text and click handling from the view state.
 */
package com.yy.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.SearchFriend;
import com.yy.im.viewmodel.SearchFriendViewModel;
import com.yy.im.viewmodel.ViewBindingUtils;

/**
 * Binds a search result: avatar, name, where it was found and the add button, whose look follows
 * the item's viewState (0 add, 1 adding, 5 already a friend, 6 no button). The item is observed,
 * so a state change redraws the row.
 */
public class ImFriendItemBindingImpl extends ImFriendItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_item, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_from, 4);
        sViewsWithIds.put(R.id.btn_add, 5);
    }

    /**
     * Starts non-zero so a pass is pending before the first bind; after that only bit 1 is used.
     */
    private long mDirtyFlags = -1;

    public ImFriendItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ImFriendItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (YYRelativeLayout) bindings[1], (CircleImageView) bindings[2],
                (YYTextView) bindings[3], (YYTextView) bindings[4], (YYTextView) bindings[5]);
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
            setData((SearchFriend) variable);
        } else if (BR.vm == variableId) {
            setVm((SearchFriendViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setData(@Nullable SearchFriend data) {
        updateRegistration(0, data);
        mData = data;
        // Unlike invalidateAll, the setters also fire a property change, so observers of this
        // binding see the new value.
        changed(BR.data);
    }

    @Override
    public void setVm(@Nullable SearchFriendViewModel vm) {
        mVm = vm;
        changed(BR.vm);
    }

    /**
     * Shared by both setters. The flag is set under the lock before the property change and the
     * rebind request, so the scheduled pass finds it set.
     */
    private void changed(int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(fieldId);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Returning true tells the library to schedule a rebind after the search result
            // reports a change.
            mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        SearchFriend data = mData;
        // With no search result the pass stops, and the views keep their previous content.
        if (data == null) {
            return;
        }
        ViewBindingUtils.loadSearchFriendImg(ivAvatar, data);
        tvName.setText(data.getName());
        tvFrom.setText(data.getFrom());
        ViewBindingUtils.goToIm(rlItem, data.getUid(), "imSearch");
        int state = data.getViewState();
        // Only the hide state removes the button; every other state keeps it visible.
        btnAdd.setVisibility(state == SearchFriend.STATE_HIDE_FUNC_BTN ? View.GONE : View.VISIBLE);
        if (state == SearchFriend.STATE_SHOW_FRIEND_TAG) {
            btnAdd.setText(R.string.friends);
            // Clearing the listener matters because rows are reused: a click handler set for an
            // earlier item in the add state would otherwise stay active.
            btnAdd.setOnClickListener(null);
        } else if (state == SearchFriend.STATE_ADDING) {
            btnAdd.setText(R.string.im_search_adding);
            btnAdd.setOnClickListener(null);
        } else {
            // Any state not matched above, including 0, shows the add text and wires the click
            // through ViewBindingUtils.onClick.
            btnAdd.setText(R.string.im_search_add);
            ViewBindingUtils.onClick(btnAdd, data);
        }
    }
}
