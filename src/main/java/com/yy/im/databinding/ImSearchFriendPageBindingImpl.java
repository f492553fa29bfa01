/*
 * Binds the search-friend page layout to a SearchFriendViewModel, a list adapter and a back-button
 * listener. Each setter or observable change sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears the bits, rereads only the values those bits cover, and
 * writes text, visibility and listeners to the views. Bits 0x1–0x40 stand for the seven observable
 * fields of the view model, 0x80 for the view model itself, 0x100 for the adapter, 0x200 for the
 * back listener and 0x400 for a full rebind. Clicks, editor actions and text changes reach the
 * view model through four small listener classes that hold it.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.im.BR;
import com.yy.im.R;

public class ImSearchFriendPageBindingImpl extends ImSearchFriendPageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are mapped here to their slots 11–14 in
        // the bindings array. The other slots are filled from the layout's binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_search, 11);
        sViewsWithIds.put(R.id.sl_status, 12);
        sViewsWithIds.put(R.id.iv_search, 13);
        sViewsWithIds.put(R.id.tv_ss_tips, 14);
    }
    // views
    @NonNull
    private final com.yy.base.memoryrecycle.views.YYConstraintLayout mboundView0;
    // listeners
    private OnEditorActionListenerImpl mVmOnEditorActionAndroidWidgetTextViewOnEditorActionListener;
    private OnClickListenerImpl mVmOnClickClearAndroidViewViewOnClickListener;
    private OnTextChangedImpl mVmAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    private OnClickListenerImpl1 mVmOnClickTipsSearchAndroidViewViewOnClickListener;

    public ImSearchFriendPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into 15 slots, indices 0–14, which the private
        // constructor casts to the concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ImSearchFriendPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observable slots. It matches localFieldId 0–6 in onFieldChange
        // and the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 7
            , (com.yy.base.memoryrecycle.views.YYEditText) bindings[2]
            , (com.yy.base.memoryrecycle.views.YYImageView) bindings[1]
            , (com.yy.base.memoryrecycle.views.YYImageView) bindings[3]
            , (com.yy.base.memoryrecycle.views.YYImageView) bindings[13]
            , (com.handmark.pulltorefresh.library.PullToRefreshListView) bindings[4]
            , (com.yy.base.memoryrecycle.views.YYRelativeLayout) bindings[11]
            , (com.yy.base.memoryrecycle.views.YYRelativeLayout) bindings[9]
            , (com.yy.appbase.ui.widget.status.CommonStatusLayout) bindings[12]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[7]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[8]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[5]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[6]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[10]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[14]
            );
        // Slots 1–10 and the root were located by their layout tags. Clearing those tags here
        // leaves them free for other code once mapping is done.
        this.etInput.setTag(null);
        this.ivBack.setTag(null);
        this.ivClear.setTag(null);
        this.lvResult.setTag(null);
        this.mboundView0 = (com.yy.base.memoryrecycle.views.YYConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlSearchTips.setTag(null);
        this.tvId.setTag(null);
        this.tvIdTips.setTag(null);
        this.tvName.setTag(null);
        this.tvNameTips.setTag(null);
        this.tvSearchNick.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // The field starts with every bit set, but this call replaces it with 0x400 and requests
        // the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because every mask tested in
                // executeBindings includes 0x400, so all views are written.
                mDirtyFlags = 0x400L;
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
        // An unknown id returns false so the caller knows the layout has no such variable. A value
        // of the wrong type makes the cast throw ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.yy.im.viewmodel.SearchFriendViewModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.yy.im.ui.adapter.SearchFriendAdapter) variable);
        }
        else if (BR.backListener == variableId) {
            setBackListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.yy.im.viewmodel.SearchFriendViewModel Vm) {
        // Bit 0x80 is part of every view-model mask (for example 0x481 and 0x484). A new view
        // model therefore rereads all seven observables, re-registers them and rebuilds the four
        // listeners.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.yy.im.ui.adapter.SearchFriendAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x100 is tested only with mask 0x500, so a new adapter touches just the result
            // list.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }
    @Override
    public void setBackListener(@Nullable android.view.View.OnClickListener BackListener) {
        this.mBackListener = BackListener;
        synchronized(this) {
            // Bit 0x200 is tested only with mask 0x600, which rebinds the back arrow and nothing
            // else.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.backListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Returning true makes the
        // base binding schedule a rebind, and false leaves it alone.
        switch (localFieldId) {
            case 0 :
                return onChangeVmMShowTips3((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmMShowTips1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmMSearchWords((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmMTipsIdStr((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmMShowTips2((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeVmShowSearchTips((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeVmMTips1Str((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmMShowTips3(androidx.databinding.ObservableBoolean VmMShowTips3, int fieldId) {
        // Only a whole-object change (BR._all) marks the field dirty. The set() calls of
        // ObservableBoolean and ObservableField notify with that id.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMShowTips1(androidx.databinding.ObservableBoolean VmMShowTips1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMSearchWords(androidx.databinding.ObservableField<java.lang.String> VmMSearchWords, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMTipsIdStr(androidx.databinding.ObservableField<java.lang.String> VmMTipsIdStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMShowTips2(androidx.databinding.ObservableBoolean VmMShowTips2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowSearchTips(androidx.databinding.ObservableBoolean VmShowSearchTips, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmMTips1Str(androidx.databinding.ObservableField<java.lang.String> VmMTips1Str, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being written sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmMShowTips3ViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableBoolean vmMShowTips3 = null;
        boolean vmMShowTips3Get = false;
        int vmMShowTips1ViewVISIBLEViewGONE = 0;
        android.widget.TextView.OnEditorActionListener vmOnEditorActionAndroidWidgetTextViewOnEditorActionListener = null;
        androidx.databinding.ObservableBoolean vmMShowTips1 = null;
        com.yy.im.viewmodel.SearchFriendViewModel vm = mVm;
        java.lang.String vmMSearchWordsGet = null;
        int vmMShowTips2ViewVISIBLEViewINVISIBLE = 0;
        boolean vmMShowTips1Get = false;
        java.lang.String vmMTipsIdStrGet = null;
        boolean vmShowSearchTipsGet = false;
        androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged vmAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        int textUtilsIsEmptyVmMSearchWordsViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean vmShowSearchTips = null;
        android.view.View.OnClickListener vmOnClickClearAndroidViewViewOnClickListener = null;
        int vmShowSearchTipsViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> vmMSearchWords = null;
        java.lang.String vmMTips1StrGet = null;
        com.yy.im.ui.adapter.SearchFriendAdapter adapter = mAdapter;
        androidx.databinding.ObservableBoolean vmMShowTips2 = null;
        android.view.View.OnClickListener vmOnClickTipsSearchAndroidViewViewOnClickListener = null;
        boolean vmMShowTips2Get = false;
        boolean textUtilsIsEmptyVmMSearchWords = false;
        androidx.databinding.ObservableField<java.lang.String> vmMTipsIdStr = null;
        android.view.View.OnClickListener backListener = mBackListener;
        androidx.databinding.ObservableField<java.lang.String> vmMTips1Str = null;

        // 0x4ff covers the seven observable bits, the view-model bit and the full-rebind bit. If
        // only the adapter or the back listener changed, no view-model value is read.
        if ((dirtyFlags & 0x4ffL) != 0) {


            if ((dirtyFlags & 0x481L) != 0) {

                    if (vm != null) {
                        // read vm.mShowTips3
                        vmMShowTips3 = vm.mShowTips3;
                    }
                    // This points slot 0 at the current observable, or unregisters it when that is
                    // null. After the view model is swapped, changes on the old one's field no
                    // longer reach this binding.
                    updateRegistration(0, vmMShowTips3);


                    // With a null view model the flag stays false, so tvId and tvIdTips become
                    // INVISIBLE and keep their layout space.
                    if (vmMShowTips3 != null) {
                        // read vm.mShowTips3.get()
                        vmMShowTips3Get = vmMShowTips3.get();
                    }
                if((dirtyFlags & 0x481L) != 0) {
                    if(vmMShowTips3Get) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read vm.mShowTips3.get() ? View.VISIBLE : View.INVISIBLE
                    vmMShowTips3ViewVISIBLEViewINVISIBLE = ((vmMShowTips3Get) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Unlike mShowTips3 and mShowTips2, a false mShowTips1 maps to GONE, so tvName gives
            // up its space.
            if ((dirtyFlags & 0x482L) != 0) {

                    if (vm != null) {
                        // read vm.mShowTips1
                        vmMShowTips1 = vm.mShowTips1;
                    }
                    updateRegistration(1, vmMShowTips1);


                    if (vmMShowTips1 != null) {
                        // read vm.mShowTips1.get()
                        vmMShowTips1Get = vmMShowTips1.get();
                    }
                if((dirtyFlags & 0x482L) != 0) {
                    if(vmMShowTips1Get) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read vm.mShowTips1.get() ? View.VISIBLE : View.GONE
                    vmMShowTips1ViewVISIBLEViewGONE = ((vmMShowTips1Get) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Listeners depend only on the view model, so mask 0x480 is just the view-model bit
            // and the full-rebind bit.
            if ((dirtyFlags & 0x480L) != 0) {

                    // Wrappers are reused across view models. setValue returns the wrapper itself
                    // here because vm is non-null.
                    if (vm != null) {
                        // read vm::onEditorAction
                        vmOnEditorActionAndroidWidgetTextViewOnEditorActionListener = (((mVmOnEditorActionAndroidWidgetTextViewOnEditorActionListener == null) ? (mVmOnEditorActionAndroidWidgetTextViewOnEditorActionListener = new OnEditorActionListenerImpl()) : mVmOnEditorActionAndroidWidgetTextViewOnEditorActionListener).setValue(vm));
                    }

                    if (vm != null) {
                        // read vm::onClickClear
                        vmOnClickClearAndroidViewViewOnClickListener = (((mVmOnClickClearAndroidViewViewOnClickListener == null) ? (mVmOnClickClearAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mVmOnClickClearAndroidViewViewOnClickListener).setValue(vm));
                    }

                    if (vm != null) {
                        // read vm::afterTextChanged
                        vmAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mVmAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mVmAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : mVmAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(vm));
                    }

                    if (vm != null) {
                        // read vm::onClickTipsSearch
                        vmOnClickTipsSearchAndroidViewViewOnClickListener = (((mVmOnClickTipsSearchAndroidViewViewOnClickListener == null) ? (mVmOnClickTipsSearchAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mVmOnClickTipsSearchAndroidViewViewOnClickListener).setValue(vm));
                    }
            }
            // For example, "ab" makes isEmpty false, so ivClear is VISIBLE. Null, "" or a null
            // view model make it GONE.
            if ((dirtyFlags & 0x484L) != 0) {

                    if (vm != null) {
                        // read vm.mSearchWords
                        vmMSearchWords = vm.mSearchWords;
                    }
                    updateRegistration(2, vmMSearchWords);


                    if (vmMSearchWords != null) {
                        // read vm.mSearchWords.get()
                        vmMSearchWordsGet = vmMSearchWords.get();
                    }


                    // read TextUtils.isEmpty(vm.mSearchWords.get())
                    textUtilsIsEmptyVmMSearchWords = android.text.TextUtils.isEmpty(vmMSearchWordsGet);
                if((dirtyFlags & 0x484L) != 0) {
                    if(textUtilsIsEmptyVmMSearchWords) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read TextUtils.isEmpty(vm.mSearchWords.get()) ? View.GONE : View.VISIBLE
                    textUtilsIsEmptyVmMSearchWordsViewGONEViewVISIBLE = ((textUtilsIsEmptyVmMSearchWords) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Text for tvId only. Its visibility comes from mShowTips3.
            if ((dirtyFlags & 0x488L) != 0) {

                    if (vm != null) {
                        // read vm.mTipsIdStr
                        vmMTipsIdStr = vm.mTipsIdStr;
                    }
                    updateRegistration(3, vmMTipsIdStr);


                    if (vmMTipsIdStr != null) {
                        // read vm.mTipsIdStr.get()
                        vmMTipsIdStrGet = vmMTipsIdStr.get();
                    }
            }
            if ((dirtyFlags & 0x490L) != 0) {

                    if (vm != null) {
                        // read vm.mShowTips2
                        vmMShowTips2 = vm.mShowTips2;
                    }
                    updateRegistration(4, vmMShowTips2);


                    if (vmMShowTips2 != null) {
                        // read vm.mShowTips2.get()
                        vmMShowTips2Get = vmMShowTips2.get();
                    }
                if((dirtyFlags & 0x490L) != 0) {
                    if(vmMShowTips2Get) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read vm.mShowTips2.get() ? View.VISIBLE : View.INVISIBLE
                    vmMShowTips2ViewVISIBLEViewINVISIBLE = ((vmMShowTips2Get) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // showSearchTips shows the tappable search-tips row (rlSearchTips) or removes it with
            // GONE.
            if ((dirtyFlags & 0x4a0L) != 0) {

                    if (vm != null) {
                        // read vm.showSearchTips
                        vmShowSearchTips = vm.showSearchTips;
                    }
                    updateRegistration(5, vmShowSearchTips);


                    if (vmShowSearchTips != null) {
                        // read vm.showSearchTips.get()
                        vmShowSearchTipsGet = vmShowSearchTips.get();
                    }
                if((dirtyFlags & 0x4a0L) != 0) {
                    if(vmShowSearchTipsGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read vm.showSearchTips.get() ? View.VISIBLE : View.GONE
                    vmShowSearchTipsViewVISIBLEViewGONE = ((vmShowSearchTipsGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x4c0L) != 0) {

                    if (vm != null) {
                        // read vm.mTips1Str
                        vmMTips1Str = vm.mTips1Str;
                    }
                    updateRegistration(6, vmMTips1Str);


                    if (vmMTips1Str != null) {
                        // read vm.mTips1Str.get()
                        vmMTips1StrGet = vmMTips1Str.get();
                    }
            }
        }
        // With a null view model all four locals stay null, so the views are left without these
        // listeners.
        if ((dirtyFlags & 0x480L) != 0) {

            this.etInput.setOnEditorActionListener(vmOnEditorActionAndroidWidgetTextViewOnEditorActionListener);
            // Only the on-text-changed slot is filled. The view model's afterTextChanged receives
            // the s, start, before and count arguments of onTextChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, vmAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.ivClear.setOnClickListener(vmOnClickClearAndroidViewViewOnClickListener);
            this.rlSearchTips.setOnClickListener(vmOnClickTipsSearchAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x484L) != 0) {

            // The same search text goes both to the input and to tvSearchNick inside the tips row.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInput, vmMSearchWordsGet);
            this.ivClear.setVisibility(textUtilsIsEmptyVmMSearchWordsViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSearchNick, vmMSearchWordsGet);
        }
        if ((dirtyFlags & 0x600L) != 0) {

            // The back listener does not depend on the view model and may be null.
            this.ivBack.setOnClickListener(backListener);
        }
        if ((dirtyFlags & 0x500L) != 0) {

            // The adapter goes through a project helper rather than a direct ListView call. It may
            // be null when setAdapter received null.
            com.yy.im.viewmodel.ViewBindingUtils.setAdapter(this.lvResult, adapter);
        }
        if ((dirtyFlags & 0x4a0L) != 0) {

            this.rlSearchTips.setVisibility(vmShowSearchTipsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x488L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvId, vmMTipsIdStrGet);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            // One flag drives tvId and tvIdTips together, so the id and its label appear or hide
            // as a pair.
            this.tvId.setVisibility(vmMShowTips3ViewVISIBLEViewINVISIBLE);
            this.tvIdTips.setVisibility(vmMShowTips3ViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x4c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, vmMTips1StrGet);
        }
        if ((dirtyFlags & 0x482L) != 0) {

            // mTips1Str sets tvName's text just above, while its visibility follows a separate
            // flag, mShowTips1.
            this.tvName.setVisibility(vmMShowTips1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x490L) != 0) {

            // tvNameTips follows mShowTips2 alone and has no bound text.
            this.tvNameTips.setVisibility(vmMShowTips2ViewVISIBLEViewINVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnEditorActionListenerImpl implements android.widget.TextView.OnEditorActionListener{
        /**
         * Holds the view model that editor actions are forwarded to. The same pattern repeats in
         * the three wrapper classes below.
         */
        private com.yy.im.viewmodel.SearchFriendViewModel value;
        public OnEditorActionListenerImpl setValue(com.yy.im.viewmodel.SearchFriendViewModel value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings hand a null listener to
            // the view instead of one that points nowhere.
            return value == null ? null : this;
        }
        @Override
        public boolean onEditorAction(android.widget.TextView textView, int actionId, android.view.KeyEvent event) {
            // The view model's return value becomes the handled result of the editor action.
            return value.onEditorAction(textView, actionId, event)
            ;
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.yy.im.viewmodel.SearchFriendViewModel value;
        public OnClickListenerImpl setValue(com.yy.im.viewmodel.SearchFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards taps on ivClear to the view model's onClickClear.
            value.onClickClear(view);
        }
    }
    public static class OnTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private com.yy.im.viewmodel.SearchFriendViewModel value;
        public OnTextChangedImpl setValue(com.yy.im.viewmodel.SearchFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            // The instance is installed as the on-text-changed callback of etInput only.
            value.afterTextChanged(s, start, before, count);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.yy.im.viewmodel.SearchFriendViewModel value;
        public OnClickListenerImpl1 setValue(com.yy.im.viewmodel.SearchFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards taps on the search-tips row to onClickTipsSearch.
            value.onClickTipsSearch(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
