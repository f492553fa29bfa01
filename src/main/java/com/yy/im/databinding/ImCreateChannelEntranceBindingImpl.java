/*
 * Binds an IContact to the create-channel entrance row by handing the item to
 * ViewBindingUtils.goToCreateChannel on the root layout. setData sets bit 0 and invalidateAll sets
 * bit 1, and executeBindings runs the helper when either bit is set. The item is not observed, so
 * only a new setData call or a full invalidate rebinds it.
 */
package com.yy.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.IContact;
import com.yy.im.viewmodel.ViewBindingUtils;

public class ImCreateChannelEntranceBindingImpl extends ImCreateChannelEntranceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The three child views are found by id into slots 1 to 3. The root, in slot 0, is located
    // through its binding tag, which the constructor clears.
    sViewsWithIds.put(R.id.iv_icon, 1);
    sViewsWithIds.put(R.id.tv_add_new_friends, 2);
    sViewsWithIds.put(R.id.iv_enter, 3);
  }
  // dirty flag
  private long mDirtyFlags = -1L;

  public ImCreateChannelEntranceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ImCreateChannelEntranceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
        , (YYImageView) bindings[3]
        , (YYImageView) bindings[1]
        , (YYRelativeLayout) bindings[0]
        , (YYTextView) bindings[2]
        );
    this.rlAddNewFriends.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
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
    // There is no updateRegistration here, so property changes inside the contact never reach this
    // binding.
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
      // Snapshot and clear under the lock, so a change during the pass schedules another pass.
      mDirtyFlags = 0;
    }
    IContact data = mData;
    // 0x3 covers a new item or a full invalidate; a null item is passed to the helper as is.
    if ((dirtyFlags & 0x3L) != 0) {

        ViewBindingUtils.goToCreateChannel(this.rlAddNewFriends, data);
    }
  }
  /* flag mapping
  flag 0 (0x1L): data
  flag 1 (0x2L): null
  flag mapping end*/
}
