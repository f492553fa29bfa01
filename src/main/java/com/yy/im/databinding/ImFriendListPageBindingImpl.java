/*
 * Binds the friend list page layout: it maps the root linear layout, a host view that carries the
 * included add-friends entrance layout, a divider and two views reached only by id, then keeps one
 * boolean, showDiv, in step with the visibility of the host view and the divider. Setting the
 * variable marks a dirty bit and requests a rebind. executeBindings later reads and clears the
 * bits under a lock, applies VISIBLE or GONE, and then runs the included binding so both layers
 * stay current. invalidateAll, hasPendingBindings and setLifecycleOwner each forward to the
 * included binding as well.
 */
package com.yy.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.im.BR;
import com.yy.im.R;

public class ImFriendListPageBindingImpl extends ImFriendListPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six binding slots in all; the include sits inside the view in slot 1, and its binding is
        // stored in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"im_add_friends_entrance"},
            new int[] {3},
            new int[] {R.layout.im_add_friends_entrance});
        // Views reached only by id: v_line goes to slot 4 and ll_container to slot 5, matching the
        // casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_line, 4);
        sViewsWithIds.put(R.id.ll_container, 5);
    }
    @NonNull
    private final YYLinearLayout mRootLayout;
    @Nullable
    private final ImAddFriendsEntranceBinding mAddFriendsEntrance;
    @NonNull
    private final YYView mDiv;

    public ImFriendListPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * After the casts, the tags that mapBindings used to find each view are cleared, and
     * invalidateAll at the end schedules the first full bind.
     */
    private ImFriendListPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (YYLinearLayout) bindings[1]
            , (YYFrameLayout) bindings[5]
            , (YYView) bindings[4]
            );
        this.llAddFriend.setTag(null);
        this.mRootLayout = (YYLinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mAddFriendsEntrance = (ImAddFriendsEntranceBinding) bindings[3];
        setContainedBinding(this.mAddFriendsEntrance);
        this.mDiv = (YYView) bindings[2];
        this.mDiv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh and replaces any earlier bits; the included binding
                // is invalidated too.
                mDirtyFlags = 0x2L;
        }
        mAddFriendsEntrance.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mAddFriendsEntrance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only showDiv is known, and any other id returns false; the value is unboxed, so it must
        // be a non-null Boolean.
        if (BR.showDiv == variableId) {
            setShowDiv((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowDiv(boolean ShowDiv) {
        this.mShowDiv = ShowDiv;
        synchronized(this) {
            // Bit 0x1 records a showDiv change; rebind requests are coalesced, so several setter
            // calls before the next frame cost one executeBindings pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showDiv);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mAddFriendsEntrance.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showDiv = mShowDiv;
        int showDivViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if ((dirtyFlags & 0x3L) != 0) {
                    if(showDiv) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read showDiv ? View.VISIBLE : View.GONE
                showDivViewVISIBLEViewGONE = ((showDiv) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 0x3 covers a showDiv change or a full refresh; for example, showDiv false with bit
        // 0x1 hides both the host view and the divider with GONE, which also frees their space.
        if ((dirtyFlags & 0x3L) != 0) {

            this.llAddFriend.setVisibility(showDivViewVISIBLEViewGONE);
            this.mDiv.setVisibility(showDivViewVISIBLEViewGONE);
        }
        // Runs the included entrance binding after this binding's own views are updated.
        executeBindingsOn(mAddFriendsEntrance);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
