/*
 * Binds the add-new-friends entrance row to one nullable contact. The constructor maps the
 * inflated views into slots and schedules a first pass, and setData or setVariable marks the
 * contact dirty and requests a rebind. executeBindings then hands the row layout and the current
 * contact to ViewBindingUtils.goToAddNewFriends. Dirty bits are read and cleared under the
 * instance lock, so a change that arrives during a pass is kept for the next one.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.IContact;

public class ImAddFriendsEntranceBindingImpl extends ImAddFriendsEntranceBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Slot numbers index the array built by mapBindings; slot 0 is the root layout, so the array
    // size passed below is 4.
    sViewsWithIds.put(R.id.iv_icon, 1);
    sViewsWithIds.put(R.id.tv_add_new_friends, 2);
    sViewsWithIds.put(R.id.iv_enter, 3);
  }

  public ImAddFriendsEntranceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ImAddFriendsEntranceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means the contact is not observed, so only setData triggers rebinds and
    // onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
        , (com.yy.base.memoryrecycle.views.YYImageView) bindings[3]
        , (com.yy.base.memoryrecycle.views.YYImageView) bindings[1]
        , (com.yy.base.memoryrecycle.views.YYRelativeLayout) bindings[0]
        , (com.yy.base.memoryrecycle.views.YYTextView) bindings[2]
        );
    this.rlAddNewFriends.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 stands for a full refresh and replaces any pending bits instead of being ORed
        // in.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.data == variableId) {
      setData((IContact) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable IContact Data) {
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.yy.im.model.IContact data = mData;

    // Mask 0x3 covers both a new contact and a full refresh; a null contact is still passed on.
    if ((dirtyFlags & 0x3L) != 0) {
        com.yy.im.viewmodel.ViewBindingUtils.goToAddNewFriends(rlAddNewFriends, data);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): null
    flag mapping end*/
}
