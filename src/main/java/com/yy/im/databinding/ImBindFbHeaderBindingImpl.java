/*
 * Binds a header layout to a ChatSessionViewModel. The model's mClickCloseBindFb flag hides or
 * shows the root layout, and its mBindTips text fills tvTips1. Its onClickCloseHeader and
 * goToBindContact methods become click handlers on ivClose and tvBindLayout. Setters and field
 * callbacks only OR bits into mDirtyFlags under the instance lock and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose inputs
 * changed.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.yy.im.BR;
import com.yy.im.R;

public class ImBindFbHeaderBindingImpl extends ImBindFbHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression still get fixed slots in the bindings array: tv_bind
        // goes to index 4 and div2 to index 5, matching the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_bind, 4);
        sViewsWithIds.put(R.id.div2, 5);
    }
    // views
    @NonNull
    private final com.yy.base.memoryrecycle.views.YYRelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl mVmOnClickCloseHeaderAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mVmGoToBindContactAndroidViewViewOnClickListener;

    public ImBindFbHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated hierarchy and fills a six-slot array, one slot per view
        // this binding references, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ImBindFbHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable fields this binding can listen to; localFieldId 0 and
        // 1 in onFieldChange and updateRegistration refer to these slots.
        super(bindingComponent, root, 2
            , (com.yy.base.memoryrecycle.views.YYView) bindings[5]
            , (com.yy.base.memoryrecycle.views.YYImageView) bindings[1]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[4]
            , (com.yy.base.memoryrecycle.views.YYRelativeLayout) bindings[3]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[2]
            );
        // Tags are cleared after mapping, so these views no longer carry the layout's binding
        // markers.
        this.ivClose.setTag(null);
        this.mboundView0 = (com.yy.base.memoryrecycle.views.YYRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBindLayout.setTag(null);
        this.tvTips1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means a full rebind, and every mask tested in executeBindings includes
                // it, so plain assignment here loses nothing that earlier bits asked for.
                mDirtyFlags = 0x8L;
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
        // Only the vm variable is known here; any other id leaves state untouched and returns
        // false, so the caller can tell the variable does not belong to this layout.
        if (BR.vm == variableId) {
            setVm((com.yy.im.viewmodel.ChatSessionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.yy.im.viewmodel.ChatSessionViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 marks a new view model. It is part of all three masks, so every property is
            // re-read from the new instance and both listeners are retargeted.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the mClickCloseBindFb field and slot 1 the mBindTips field, matching the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeVmMClickCloseBindFb((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeVmMBindTips((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmMClickCloseBindFb(androidx.databinding.ObservableField<java.lang.Boolean> VmMClickCloseBindFb, int fieldId) {
        // Only a whole-object notification (BR._all), which ObservableField sends on set, marks
        // the field dirty; other ids return false and trigger no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 re-reads only the visibility branch (mask 0xd).
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMBindTips(androidx.databinding.ObservableField<java.lang.String> VmMBindTips, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 re-reads only the tips text branch (mask 0xe).
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset inside the lock, so a change arriving while views are
            // updated sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean vmMClickCloseBindFbGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vmMClickCloseBindFb = null;
        com.yy.im.viewmodel.ChatSessionViewModel vm = mVm;
        int vmMClickCloseBindFbVisibility = 0;
        androidx.databinding.ObservableField<java.lang.String> vmMBindTips = null;
        java.lang.String vmMBindTipsGet = null;
        boolean vmMClickCloseBindFbGetBoolean = false;
        android.view.View.OnClickListener vmOnClickCloseHeaderAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener vmGoToBindContactAndroidViewViewOnClickListener = null;

        // Bits: 0x1 close flag changed, 0x2 tips changed, 0x4 view model replaced, 0x8 full
        // invalidate; 0xf means at least one input needs reading.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.mClickCloseBindFb
                        vmMClickCloseBindFb = vm.mClickCloseBindFb;
                    }
                    // Registers the current field in slot 0, replacing what was registered before,
                    // so later set calls on it reach onFieldChange.
                    updateRegistration(0, vmMClickCloseBindFb);


                    if (vmMClickCloseBindFb != null) {
                        // read vm.mClickCloseBindFb.get()
                        vmMClickCloseBindFbGet = vmMClickCloseBindFb.get();
                    }


                    // safeUnbox turns a null Boolean into false, so a missing view model or unset
                    // field leaves the header VISIBLE. For example, setVm with the field holding
                    // true sets 0x4, enters this branch and yields GONE for the root layout.
                    vmMClickCloseBindFbGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(vmMClickCloseBindFbGet);
                if((dirtyFlags & 0xdL) != 0) {
                    if(vmMClickCloseBindFbGetBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read vm.mClickCloseBindFb.get() ? View.GONE : View.VISIBLE
                    vmMClickCloseBindFbVisibility = ((vmMClickCloseBindFbGetBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Listeners depend only on which view model is bound (0x4) or a full invalidate (0x8).
            // Each listener object is created once and then retargeted through setValue; with vm
            // null they stay null and clear the click handlers below.
            if ((dirtyFlags & 0xcL) != 0) {

                if (vm != null) {
                    // read (vm::onClickCloseHeader)
                    vmOnClickCloseHeaderAndroidViewViewOnClickListener = (((mVmOnClickCloseHeaderAndroidViewViewOnClickListener == null) ? (mVmOnClickCloseHeaderAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mVmOnClickCloseHeaderAndroidViewViewOnClickListener).setValue(vm));
                    // read (vm::goToBindContact)
                    vmGoToBindContactAndroidViewViewOnClickListener = (((mVmGoToBindContactAndroidViewViewOnClickListener == null) ? (mVmGoToBindContactAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mVmGoToBindContactAndroidViewViewOnClickListener).setValue(vm));
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (vm != null) {
                        // read vm.mBindTips
                        vmMBindTips = vm.mBindTips;
                    }
                    // Slot 1 follows vm.mBindTips the same way slot 0 follows the close flag.
                    updateRegistration(1, vmMBindTips);


                    if (vmMBindTips != null) {
                        // read vm.mBindTips.get()
                        vmMBindTipsGet = vmMBindTips.get();
                    }
            }
        }
        // Views are written only after all values are read, each guarded by the same mask that
        // decided whether its value was computed, so untouched properties keep their current
        // state.
        if ((dirtyFlags & 0xcL) != 0) {

            this.ivClose.setOnClickListener(vmOnClickCloseHeaderAndroidViewViewOnClickListener);
            this.tvBindLayout.setOnClickListener(vmGoToBindContactAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView0.setVisibility(vmMClickCloseBindFbVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null tips value, from a missing vm or field, is passed to the adapter as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTips1, vmMBindTipsGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.yy.im.viewmodel.ChatSessionViewModel value;
        public OnClickListenerImpl setValue(com.yy.im.viewmodel.ChatSessionViewModel value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings hand the view a null
            // listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click to the view model stored by the last setValue call.
            this.value.onClickCloseHeader(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.yy.im.viewmodel.ChatSessionViewModel value;
        public OnClickListenerImpl1 setValue(com.yy.im.viewmodel.ChatSessionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.goToBindContact(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
