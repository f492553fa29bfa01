/*
 * Binds the add-friends header to a ChatSessionViewModel. The header is hidden while the model's
 * mAddFriendsHasClosed flag holds true, and the close icon and bind text forward clicks to the
 * model. setVm marks the model dirty, while a change to the observed flag arrives through
 * onFieldChange on slot 0. Both paths end in executeBindings, which snapshots and clears the dirty
 * bits under the lock, re-registers the flag and recomputes visibility, and rebuilds the click
 * listeners only when the model itself changed.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.viewmodel.ChatSessionViewModel;

public class ImAddFriendsHeaderBindingImpl extends ImAddFriendsHeaderBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // tv_tips1 and div2 are located by id; ivClose, tvBind and the root are read from slots 1, 2
    // and 0 below, which gives the array size of 5.
    sViewsWithIds.put(R.id.tv_tips1, 3);
    sViewsWithIds.put(R.id.div2, 4);
  }

  // views
  @NonNull
  private final com.yy.base.memoryrecycle.views.YYRelativeLayout mboundView0;
  // listeners
  private OnClickListenerImpl mVmOnClickAddFriendsCloseHeaderAndroidViewViewOnClickListener;
  /**
   * Each listener object is created once and reused; a rebind only swaps the model it forwards to.
   */
  private OnClickListenerImpl1 mVmAddFriendsgoToAddFriendsAndroidViewViewOnClickListener;

  public ImAddFriendsHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ImAddFriendsHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 reserves observable slot 0, which executeBindings points at
    // vm.mAddFriendsHasClosed.
    super(bindingComponent, root, 1
        , (com.yy.base.memoryrecycle.views.YYView) bindings[4]
        , (com.yy.base.memoryrecycle.views.YYImageView) bindings[1]
        , (com.yy.base.memoryrecycle.views.YYTextView) bindings[2]
        , (com.yy.base.memoryrecycle.views.YYTextView) bindings[3]
        );
    this.ivClose.setTag(null);
    this.mboundView0 = (com.yy.base.memoryrecycle.views.YYRelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvBind.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 means refresh everything: it passes both the 0x7 and 0x6 masks in executeBindings,
        // so visibility and listeners are both redone.
        mDirtyFlags = 0x4L;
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
    if (BR.vm == variableId) {
      setVm((ChatSessionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable ChatSessionViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the only observable slot, so any other id returns false and causes no rebind.
        return onChangeVmMAddFriendsHasClosed((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmMAddFriendsHasClosed(androidx.databinding.ObservableField<java.lang.Boolean> VmMAddFriendsHasClosed, int fieldId) {
    // Only a whole-object notification (BR._all) marks bit 0x1; returning true tells the base
    // class that a rebind is needed.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableField<java.lang.Boolean> vmMAddFriendsHasClosed = null;
    java.lang.Boolean vmMAddFriendsHasClosedGet = null;
    int vmMAddFriendsHasClosedViewGONEViewVISIBLE = 0;
    android.view.View.OnClickListener vmOnClickAddFriendsCloseHeaderAndroidViewViewOnClickListener = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxVmMAddFriendsHasClosedGet = false;
    com.yy.im.viewmodel.ChatSessionViewModel vm = mVm;
    android.view.View.OnClickListener vmAddFriendsgoToAddFriendsAndroidViewViewOnClickListener = null;

    // Any of the three input bits forces visibility to be recomputed, since it depends on both the
    // model and its flag.
    if ((dirtyFlags & 0x7L) != 0) {



        if (vm != null) {
          // read vm.mAddFriendsHasClosed
          vmMAddFriendsHasClosed = vm.mAddFriendsHasClosed;
        }
        // This runs even when the field is null, so slot 0 follows the current model's field
        // rather than one from a previous model.
        updateRegistration(0, vmMAddFriendsHasClosed);


        // safeUnbox below turns a null Boolean into false, so a null model, a null field or an
        // unset value all leave the header VISIBLE; only a stored true hides it.
        if (vmMAddFriendsHasClosed != null) {
          // read vm.mAddFriendsHasClosed.get()
          vmMAddFriendsHasClosedGet = vmMAddFriendsHasClosed.get();
        }
        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.mAddFriendsHasClosed.get())
        androidxDatabindingViewDataBindingSafeUnboxVmMAddFriendsHasClosedGet = androidx.databinding.ViewDataBinding.safeUnbox(vmMAddFriendsHasClosedGet);
      // Bits 0x10 and 0x8 record which branch of the GONE/VISIBLE ternary applies, and they are
      // set only in the local copy.
      if((dirtyFlags & 0x7L) != 0) {
        if(androidxDatabindingViewDataBindingSafeUnboxVmMAddFriendsHasClosedGet) {
                dirtyFlags |= 0x10L;
        }
        else {
                dirtyFlags |= 0x8L;
        }
      }


        // read androidx.databinding.ViewDataBinding.safeUnbox(vm.mAddFriendsHasClosed.get()) ? View.GONE : View.VISIBLE
        vmMAddFriendsHasClosedViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxVmMAddFriendsHasClosedGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

        // Listeners depend only on the model, so a flag change alone (bit 0x1) leaves them as they
        // are.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null model both locals stay null, and the setOnClickListener calls below
            // clear both click handlers.
            if (vm != null) {
              if (mVmOnClickAddFriendsCloseHeaderAndroidViewViewOnClickListener == null) {
                mVmOnClickAddFriendsCloseHeaderAndroidViewViewOnClickListener = new OnClickListenerImpl();
              }
              vmOnClickAddFriendsCloseHeaderAndroidViewViewOnClickListener = mVmOnClickAddFriendsCloseHeaderAndroidViewViewOnClickListener.setValue(vm);
              if (mVmAddFriendsgoToAddFriendsAndroidViewViewOnClickListener == null) {
                mVmAddFriendsgoToAddFriendsAndroidViewViewOnClickListener = new OnClickListenerImpl1();
              }
              vmAddFriendsgoToAddFriendsAndroidViewViewOnClickListener = mVmAddFriendsgoToAddFriendsAndroidViewViewOnClickListener.setValue(vm);
            }
        }
    }
    // Example: when an attached model's flag later becomes true, onFieldChange sets only 0x1, so
    // this block is skipped and only the visibility below changes, to GONE.
    if ((dirtyFlags & 0x6L) != 0) {
        this.ivClose.setOnClickListener(vmOnClickAddFriendsCloseHeaderAndroidViewViewOnClickListener);
        this.tvBind.setOnClickListener(vmAddFriendsgoToAddFriendsAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x7L) != 0) {
        this.mboundView0.setVisibility(vmMAddFriendsHasClosedViewGONEViewVISIBLE);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
      /**
       * This is the model the click forwards to; the listener is attached to a view only after
       * setValue has received a non-null model.
       */
      private com.yy.im.viewmodel.ChatSessionViewModel value;
      public OnClickListenerImpl setValue(com.yy.im.viewmodel.ChatSessionViewModel value) {
          this.value = value;
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View view) {
          value.onClickAddFriendsCloseHeader(view);
      }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
      private com.yy.im.viewmodel.ChatSessionViewModel value;
      /**
       * Uses the same pattern as OnClickListenerImpl, but forwards the bind text's clicks to
       * AddFriendsgoToAddFriends.
       */
      public OnClickListenerImpl1 setValue(com.yy.im.viewmodel.ChatSessionViewModel value) {
          this.value = value;
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View view) {
          value.AddFriendsgoToAddFriends(view);
      }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.mAddFriendsHasClosed
      flag 1 (0x2L): vm
      flag 2 (0x4L): null
      flag 3 (0x8L): safeUnbox(vm.mAddFriendsHasClosed.get()) ? View.GONE : View.VISIBLE
      flag 4 (0x10L): safeUnbox(vm.mAddFriendsHasClosed.get()) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
