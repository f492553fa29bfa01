/*
 * Binds a scrollable tips panel to six variables: a chat-session view model, an integer mode, two
 * optional tip strings and two visibility switches. Each setter stores its value, sets one bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes a snapshot of those bits and
 * recomputes only the view properties whose inputs changed. The integer mode picks the action
 * button's text, background and click handler: 0 hides the button, 1 picks a different background,
 * 3 and 4 pick other handlers, and any other value uses the add-friend text and handler. Click
 * handlers are cached listener objects that forward to the view model and are only handed to the
 * button when the view model is non-null.
 */
package com.yy.im.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.yy.im.BR;
import com.yy.im.R;

/**
 * Views are reached through the parent binding's fields: div1, ivIcon, tvFunc, tvTips1 and
 * tvTips2. The root scroll view is kept here as mboundView0.
 */
public class ImFbTipsComponentBindingImpl extends ImFbTipsComponentBinding  {

    /**
     * There are no included sub-layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view is found through its binding tag rather than through a
     * separate id table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.yy.base.memoryrecycle.views.YYScrollView mboundView0;
    /**
     * These are created lazily on first use and then reused on every rebind, with only their view
     * model reference swapped through setValue.
     */
    private OnClickListenerImpl mVmGoToAddNewFriendAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mVmGoToBindContactAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mVmGotoBindZaloAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the inflated tree and fills an array of six views. Slot 0 is the scroll
     * view root and slots 1 to 5 are the views handed to the parent constructor in that order.
     */
    public ImFbTipsComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 passed to the parent means no observable fields are registered, which is why
     * onFieldChange never has anything to handle.
     */
    private ImFbTipsComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.yy.base.memoryrecycle.views.YYView) bindings[1]
            , (com.yy.base.memoryrecycle.views.YYImageView) bindings[2]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[5]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[3]
            , (com.yy.base.memoryrecycle.views.YYTextView) bindings[4]
            );
        // Clearing the tags removes the binding markers that mapBindings used to find each view,
        // so they are not mistaken for unbound views later.
        this.div1.setTag(null);
        this.ivIcon.setTag(null);
        this.mboundView0 = (com.yy.base.memoryrecycle.views.YYScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvFunc.setTag(null);
        this.tvTips1.setTag(null);
        this.tvTips2.setTag(null);
        // Marks the root as owned by this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Schedules the first full bind so that every view gets a value, including defaults when
        // no variables have been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the catch-all bit, and every mask in executeBindings includes it. For
                // example, 0x43 & 0x40 is non-zero, so each block runs once. The value replaces
                // the field's all-ones start value before any bind can happen.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is still set, meaning a scheduled executeBindings has not
     * yet consumed the changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter. A value of the wrong type throws
     * ClassCastException from the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.yy.im.viewmodel.ChatSessionViewModel) variable);
        }
        else if (BR.func == variableId) {
            setFunc((java.lang.Integer) variable);
        }
        else if (BR.showIv == variableId) {
            setShowIv((java.lang.Boolean) variable);
        }
        else if (BR.tips1Text == variableId) {
            setTips1Text((java.lang.String) variable);
        }
        else if (BR.tips2Text == variableId) {
            setTips2Text((java.lang.String) variable);
        }
        else if (BR.showDiv == variableId) {
            setShowDiv((java.lang.Boolean) variable);
        }
        else {
            // Unknown ids leave all state untouched and return false so the caller can tell the
            // variable does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Setting only the view model marks bit 0x1, which is part of mask 0x43 but not 0x42. So a
     * rebind recomputes the click listener while the button's text, background and visibility stay
     * as they were.
     */
    @Override
    public void setVm(@Nullable com.yy.im.viewmodel.ChatSessionViewModel Vm) {
        this.mVm = Vm;
        // The bit is set under the same lock that executeBindings uses to snapshot and clear the
        // flags, so a change made during a bind is kept for the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Setters 0x2 through 0x20 follow the same store, mark, notify and rebind order, each
        // owning one bit from the flag mapping.
        super.requestRebind();
    }
    @Override
    public void setFunc(@Nullable java.lang.Integer Func) {
        this.mFunc = Func;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.func);
        super.requestRebind();
    }
    @Override
    public void setShowIv(@Nullable java.lang.Boolean ShowIv) {
        this.mShowIv = ShowIv;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showIv);
        super.requestRebind();
    }
    @Override
    public void setTips1Text(@Nullable java.lang.String Tips1Text) {
        this.mTips1Text = Tips1Text;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.tips1Text);
        super.requestRebind();
    }
    @Override
    public void setTips2Text(@Nullable java.lang.String Tips2Text) {
        this.mTips2Text = Tips2Text;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.tips2Text);
        super.requestRebind();
    }
    @Override
    public void setShowDiv(@Nullable java.lang.Boolean ShowDiv) {
        this.mShowDiv = ShowDiv;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.showDiv);
        super.requestRebind();
    }

    /**
     * Always returns false because no observable fields are registered. Changes made inside the
     * view model therefore do not trigger a rebind on their own; a setter must be called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Works on a local copy of the flags. Bits above 0x40 are set only in this copy, as markers
     * that record which branch of a condition is needed so later blocks compute only the values
     * they will use.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter that runs meanwhile marks
        // new bits for the next bind instead of having them erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String funcTextOrNull = null;
        boolean showIvValue = false;
        boolean showDivValue = false;
        int showDivShowDivViewVISIBLEViewGONE = 0;
        android.view.View.OnClickListener vmGoToAddNewFriendAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener funcContactOrZaloOrAddFriend = null;
        com.yy.im.viewmodel.ChatSessionViewModel vm = mVm;
        java.lang.Integer func = mFunc;
        android.view.View.OnClickListener vmGoToBindContactAndroidViewViewOnClickListener = null;
        java.lang.Boolean showIv = mShowIv;
        int tips2Visibility = 0;
        boolean showDivIsNull = false;
        boolean showIvIsNull = false;
        boolean funcConnectContact = false;
        boolean funcConnectZalo = false;
        boolean tips2IsEmpty = false;
        android.view.View.OnClickListener funcClickListener = null;
        int funcVisibility = 0;
        java.lang.String tips1Text = mTips1Text;
        boolean funcNone = false;
        android.graphics.drawable.Drawable funcBackground = null;
        android.view.View.OnClickListener funcZaloOrAddFriend = null;
        android.graphics.drawable.Drawable funcBackgroundOrNull = null;
        android.view.View.OnClickListener vmGotoBindZaloAndroidViewViewOnClickListener = null;
        int showIvShowIvViewVISIBLEViewINVISIBLE = 0;
        java.lang.String funcText = null;
        int tips1Visibility = 0;
        boolean funcConnectFb = false;
        java.lang.String tips2Text = mTips2Text;
        java.lang.Boolean showDiv = mShowDiv;
        int funcValue = 0;
        boolean tips1IsEmpty = false;

        // safeUnbox turns a null mode into 0, so a null mode hides the button just like an
        // explicit 0.
        if ((dirtyFlags & 0x43L) != 0) {
                // read func
                funcValue = ViewDataBinding.safeUnbox(func);
                // read func == 0
                funcNone = (funcValue) == (0);
            // When mode 0 is set, marker bits like 0x80 and 0x8000000 stay clear, so the text and
            // background lookups further down are skipped entirely.
            if((dirtyFlags & 0x42L) != 0) {
                if(funcNone) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000000L;
                }
            }
            // This uses mask 0x43 instead of 0x42 because the listener choice also depends on the
            // view model. Marker 0x80000 therefore requests the listener chain whenever the mode
            // is non-zero and either the mode or the view model changed.
            if((dirtyFlags & 0x43L) != 0) {
                if(funcNone) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x42L) != 0) {
                    // read func == 0 ? View.GONE : View.VISIBLE
                    funcVisibility = ((funcNone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // A null showIv counts as shown, so the icon defaults to visible.
        if ((dirtyFlags & 0x44L) != 0) {
                // read showIv == null
                showIvIsNull = (showIv) == (null);
            if((dirtyFlags & 0x44L) != 0) {
                if(showIvIsNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // TextUtils.isEmpty is true for both null and "". Either one hides the first tip line with
        // GONE, so it takes no space.
        if ((dirtyFlags & 0x48L) != 0) {
                // read TextUtils.isEmpty(tips1Text)
                tips1IsEmpty = TextUtils.isEmpty(tips1Text);
            if((dirtyFlags & 0x48L) != 0) {
                if(tips1IsEmpty) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
                // read TextUtils.isEmpty(tips1Text) ? View.GONE : View.VISIBLE
                tips1Visibility = ((tips1IsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Same rule as the first tip. For example, a second tip of "" gives GONE and "Hi" gives
        // VISIBLE.
        if ((dirtyFlags & 0x50L) != 0) {
                // read TextUtils.isEmpty(tips2Text)
                tips2IsEmpty = TextUtils.isEmpty(tips2Text);
            if((dirtyFlags & 0x50L) != 0) {
                if(tips2IsEmpty) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
                // read TextUtils.isEmpty(tips2Text) ? View.GONE : View.VISIBLE
                tips2Visibility = ((tips2IsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // A null showDiv counts as hidden, which is the opposite default to the icon.
        if ((dirtyFlags & 0x60L) != 0) {
                // read showDiv == null
                showDivIsNull = (showDiv) == (null);
            if((dirtyFlags & 0x60L) != 0) {
                if(showDivIsNull) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        // A false value makes the icon INVISIBLE, not GONE, so it still keeps its space in the
        // layout.
        if ((dirtyFlags & 0x44L) != 0) {
                    // read showIv == null ? true : showIv
                    showIvValue = ((showIvIsNull) ? (true) : showIv.booleanValue());
            if((dirtyFlags & 0x44L) != 0) {
                if(showIvValue) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
                // read showIv == null ? true : showIv ? View.VISIBLE : View.INVISIBLE
                showIvShowIvViewVISIBLEViewINVISIBLE = ((showIvValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // A false or null value makes the divider GONE, so it takes no space.
        if ((dirtyFlags & 0x60L) != 0) {
                    // read showDiv == null ? false : showDiv
                    showDivValue = ((showDivIsNull) ? (false) : showDiv.booleanValue());
            if((dirtyFlags & 0x60L) != 0) {
                if(showDivValue) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
                // read showDiv == null ? false : showDiv ? View.VISIBLE : View.GONE
                showDivShowDivViewVISIBLEViewGONE = ((showDivValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The mode is read again because this block can run even when 0x43 did not. Every marker
        // it tests was set in the mode block above.
        if ((dirtyFlags & 0x8080080L) != 0) {
                // read func
                funcValue = ViewDataBinding.safeUnbox(func);
            // Worked example with mode 3, a non-null view model and the full bind 0x40: the
            // markers 0x80, 0x80000 and 0x8000000 are set, so the text becomes chat_contact_btn,
            // the contact marker 0x10000 is set, and the bind-contact listener is chosen further
            // down.
            if((dirtyFlags & 0x80080L) != 0) {
                    // read func == 3
                    funcConnectContact = (funcValue) == (3);
                if((dirtyFlags & 0x80000L) != 0) {
                    if(funcConnectContact) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x80L) != 0) {
                    if(funcConnectContact) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                if((dirtyFlags & 0x80L) != 0) {
                        // read func == 3 ? tvFunc.getResources().getString(R.string.chat_contact_btn) : tvFunc.getResources().getString(R.string.add_friends)
                        funcText = ((funcConnectContact) ? (tvFunc.getResources().getString(R.string.chat_contact_btn)) : (tvFunc.getResources().getString(R.string.add_friends)));
                }
            }
            // The background depends only on whether the mode is 1. Modes 2, 3, 4 and any other
            // non-zero value all get the add-suggest-friend selector.
            if((dirtyFlags & 0x8000000L) != 0) {
                    // read func == 1
                    funcConnectFb = (funcValue) == (1);
                if((dirtyFlags & 0x8000000L) != 0) {
                    if(funcConnectFb) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                    // read func == 1 ? AppCompatResources.getDrawable(tvFunc.getContext(), R.drawable.selector_friendlist_connect_fb) : AppCompatResources.getDrawable(tvFunc.getContext(), R.drawable.selector_add_suggest_friend)
                    funcBackground = ((funcConnectFb) ? (AppCompatResources.getDrawable(tvFunc.getContext(), R.drawable.selector_friendlist_connect_fb)) : (AppCompatResources.getDrawable(tvFunc.getContext(), R.drawable.selector_add_suggest_friend)));
            }
        }
        // With mode 0, funcText and funcBackground were never computed, so both are forced to null
        // here instead of being read.
        if ((dirtyFlags & 0x42L) != 0) {
                // read func == 0 ? null : func == 3 ? chat_contact_btn : add_friends
                funcTextOrNull = ((funcNone) ? (null) : (funcText));
                // read func == 0 ? null : func == 1 ? selector_friendlist_connect_fb : selector_add_suggest_friend
                funcBackgroundOrNull = ((funcNone) ? (null) : (funcBackground));
        }
        // A null view model leaves this listener null, so the button gets no click handler instead
        // of one that would dereference null.
        if ((dirtyFlags & 0x10000L) != 0) {
                if (vm != null) {
                    // read vm::goToBindContact
                    vmGoToBindContactAndroidViewViewOnClickListener = (((mVmGoToBindContactAndroidViewViewOnClickListener == null) ? (mVmGoToBindContactAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mVmGoToBindContactAndroidViewViewOnClickListener).setValue(vm));
                }
        }
        // This is reached only for non-zero modes other than 3. Mode 4 picks the Zalo handler, and
        // every other such mode falls back to add-friend.
        if ((dirtyFlags & 0x8000L) != 0) {
                // read func == 4
                funcConnectZalo = (funcValue) == (4);
            if((dirtyFlags & 0x8000L) != 0) {
                if(funcConnectZalo) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
        }
        // Only the handler whose marker was set gets its listener object fetched and rebound, so
        // the unused cached listener keeps its old view model.
        if ((dirtyFlags & 0x6000000L) != 0) {
                if ((dirtyFlags & 0x2000000L) != 0 && vm != null) {
                    // read vm::goToAddNewFriend
                    vmGoToAddNewFriendAndroidViewViewOnClickListener = (((mVmGoToAddNewFriendAndroidViewViewOnClickListener == null) ? (mVmGoToAddNewFriendAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mVmGoToAddNewFriendAndroidViewViewOnClickListener).setValue(vm));
                }
                if ((dirtyFlags & 0x4000000L) != 0 && vm != null) {
                    // read vm::gotoBindZalo
                    vmGotoBindZaloAndroidViewViewOnClickListener = (((mVmGotoBindZaloAndroidViewViewOnClickListener == null) ? (mVmGotoBindZaloAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mVmGotoBindZaloAndroidViewViewOnClickListener).setValue(vm));
                }
        }
        // Worked example with mode 2: funcConnectContact is false and funcConnectZalo is false, so
        // the add-friend listener is chosen here and passed through the next two steps unchanged.
        if ((dirtyFlags & 0x8000L) != 0) {
                // read func == 4 ? vm::gotoBindZalo : vm::goToAddNewFriend
                funcZaloOrAddFriend = ((funcConnectZalo) ? (vmGotoBindZaloAndroidViewViewOnClickListener) : (vmGoToAddNewFriendAndroidViewViewOnClickListener));
        }
        if ((dirtyFlags & 0x80000L) != 0) {
                // read func == 3 ? vm::goToBindContact : func == 4 ? vm::gotoBindZalo : vm::goToAddNewFriend
                funcContactOrZaloOrAddFriend = ((funcConnectContact) ? (vmGoToBindContactAndroidViewViewOnClickListener) : (funcZaloOrAddFriend));
        }
        // Mode 0 clears any earlier click handler so the hidden button cannot fire.
        if ((dirtyFlags & 0x43L) != 0) {
                // read func == 0 ? null : func == 3 ? vm::goToBindContact : func == 4 ? vm::gotoBindZalo : vm::goToAddNewFriend
                funcClickListener = ((funcNone) ? (null) : (funcContactOrZaloOrAddFriend));
        }
        // batch finished
        if ((dirtyFlags & 0x60L) != 0) {
            this.div1.setVisibility(showDivShowDivViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.ivIcon.setVisibility(showIvShowIvViewVISIBLEViewINVISIBLE);
        }
        // Background, text and visibility are applied only when the mode or a full invalidate
        // changed, because a change to the view model alone cannot affect them.
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvFunc, funcBackgroundOrNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFunc, funcTextOrNull);
            this.tvFunc.setVisibility(funcVisibility);
        }
        // Applied under the wider mask 0x43 so that a new view model alone still replaces the
        // button's handler.
        if ((dirtyFlags & 0x43L) != 0) {
            this.tvFunc.setOnClickListener(funcClickListener);
        }
        // Text and visibility are set together so an empty string both clears the text and hides
        // the line.
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTips1, tips1Text);
            this.tvTips1.setVisibility(tips1Visibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTips2, tips2Text);
            this.tvTips2.setVisibility(tips2Visibility);
        }
    }



    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the view model that receives the click. It is replaced on each rebind that picks
         * this handler.
         */
        private com.yy.im.viewmodel.ChatSessionViewModel value;
        /**
         * Returns null for a null view model, so the caller assigns no listener at all. The field
         * is still overwritten with null.
         */
        public OnClickListenerImpl setValue(com.yy.im.viewmodel.ChatSessionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // value is non-null here because the button only receives this object when setValue
            // returned it, which happens only for a non-null view model.
            this.value.goToAddNewFriend(view);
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
            // Reached for mode 3, and only when a view model was present at the last bind that
            // chose this handler.
            this.value.goToBindContact(view);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.yy.im.viewmodel.ChatSessionViewModel value;
        public OnClickListenerImpl2 setValue(com.yy.im.viewmodel.ChatSessionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Reached for mode 4, and only when a view model was present at the last bind that
            // chose this handler.
            this.value.gotoBindZalo(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): func
        flag 2 (0x4L): showIv
        flag 3 (0x8L): tips1Text
        flag 4 (0x10L): tips2Text
        flag 5 (0x20L): showDiv
        flag 6 (0x40L): null
    flag mapping end*/
}
