/*
 * Implements the suggested-friend item binding. It watches a SearchFriend and turns its avatar
 * URL, sex, view state, source tag and name into the avatar image, the add-button background, the
 * small source icon and the name text. setData and each observed property callback set one bit in
 * mDirtyFlags and ask for a rebind; executeBindings takes the bits, reads only the properties
 * whose bits are set and updates only the views that depend on them. Click handlers on the avatar,
 * name and add container are attached only when the whole object changes, not on single property
 * changes.
 */
package com.yy.im.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.BR;
import com.yy.im.R;
import com.yy.im.model.SearchFriend;
import com.yy.im.viewmodel.ViewBindingUtils;

public class ImItemSuggestFriendBindingImpl extends ImItemSuggestFriendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views, so all five views are found through
        // their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final YYRelativeLayout mRootLayout;

    public ImItemSuggestFriendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ImItemSuggestFriendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CircleImageView) bindings[1]
            , (YYImageView) bindings[2]
            , (YYRelativeLayout) bindings[4]
            , (YYTextView) bindings[3]
            );
        this.ivAvatar.setTag(null);
        this.ivFb.setTag(null);
        this.mRootLayout = (YYRelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.rlAddContainer.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 marks a full refresh; every mask tested in executeBindings includes it,
                // so all views are rebound.
                mDirtyFlags = 0x40L;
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
        // Only the data variable is accepted; any other id returns false and changes nothing.
        if (BR.data == variableId) {
            setData((SearchFriend) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable SearchFriend Data) {
        // Moves the observer on local field 0 from the previous SearchFriend to this one, so its
        // property notifications reach onFieldChange; a null Data only drops the old observer.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 stands for a replaced object and, like 0x40, is part of every mask, so every
            // property is reread.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field: the registered SearchFriend.
        switch (localFieldId) {
            case 0 :
                return onChangeData((SearchFriend) object, fieldId);
        }
        return false;
    }
    /**
     * Each property notification sets a single bit so executeBindings can skip unrelated views;
     * BR._all counts as a replaced object, and an unrecognized property id returns false, so no
     * rebind is scheduled.
     */
    private boolean onChangeData(SearchFriend Data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.avatarUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.sex) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.viewState) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.fromTag) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
        int dataViewState = 0;
        boolean dataViewStateAdding = false;
        int dataSex = 0;
        boolean dataFromTagContacts = false;
        String dataName = null;
        String dataAvatarUrl = null;
        Drawable addContainerBackground = null;
        SearchFriend data = mData;
        int dataFromTag = 0;
        boolean dataFromTagNearby = false;
        Drawable AppCompatResourcesGetDrawableIvFbGetContextR_drawableIcon_nearby_little = null;
        Drawable AppCompatResourcesGetDrawableIvFbGetContextR_drawableIcon_contact_little = null;

        // 0x7f is any property bit or the full refresh; when none of these is set, nothing is read
        // from data.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x4f groups viewState, avatarUrl and sex with 0x1 and 0x40, because all three feed
            // the avatar loader together; a null data leaves them at 0 and null.
            if ((dirtyFlags & 0x4fL) != 0) {

                    if (data != null) {
                        // read data.viewState
                        dataViewState = data.getViewState();
                        // read data.avatarUrl
                        dataAvatarUrl = data.getAvatarUrl();
                        // read data.sex
                        dataSex = data.getSex();
                    }


                    // 0x49 narrows the check to viewState, a replaced object or a full refresh,
                    // which are the inputs of the add-button background.
                    if ((dirtyFlags & 0x49L) != 0) {

                                // read data.viewState == 1 (adding)
                                dataViewStateAdding = (dataViewState) == (1);
                        if((dirtyFlags & 0x49L) != 0) {
                            if(dataViewStateAdding) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }
                    }
                // A viewState of 1 picks icon_adding_bg; any other value, including 0 from a null
                // data, picks icon_add_bg.
                if ((dirtyFlags & 0x49L) != 0) {

                        // read data.viewState == 1 ? AppCompatResources.getDrawable(rlAddContainer.getContext(), R.drawable.icon_adding_bg) : AppCompatResources.getDrawable(rlAddContainer.getContext(), R.drawable.icon_add_bg)
                        addContainerBackground = ((dataViewStateAdding) ? (AppCompatResources.getDrawable(rlAddContainer.getContext(), R.drawable.icon_adding_bg)) : (AppCompatResources.getDrawable(rlAddContainer.getContext(), R.drawable.icon_add_bg)));
                }
            }


            // 0x51 covers fromTag; for example, a fromTag change alone (0x10) reaches this block
            // but skips the avatar and name blocks.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (data != null) {
                        // read data.fromTag
                        dataFromTag = data.getFromTag();
                    }


                    // read data.fromTag == 2 (contacts)
                    dataFromTagContacts = (dataFromTag) == (2);
                // Bit 0x200 records the not-contacts case, the only case in which the nearby test
                // below runs.
                if ((dirtyFlags & 0x51L) != 0) {
                    if(dataFromTagContacts) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // read data.name
            if ((dirtyFlags & 0x61L) != 0) {
                if (data != null) {
                    dataName = data.getName();
                }
            }
        }

                // Reached only when fromTag is not 2; a value of 3 yields icon_nearby_little and
                // anything else yields null, so fromTag 5, for example, clears the icon.
                if ((dirtyFlags & 0x200L) != 0) {

                        // read data.fromTag == 3 (nearby)
                        dataFromTagNearby = (dataFromTag) == (3);
                        if ((dirtyFlags & 0x200L) != 0) {
                            if (dataFromTagNearby) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }

                    // read data.fromTag == 3 ? AppCompatResources.getDrawable(ivFb.getContext(), R.drawable.icon_nearby_little) : null
                    AppCompatResourcesGetDrawableIvFbGetContextR_drawableIcon_nearby_little = ((dataFromTagNearby) ? (AppCompatResources.getDrawable(ivFb.getContext(), R.drawable.icon_nearby_little)) : (null));
                }


            // Final icon choice: fromTag 2 gives icon_contact_little, otherwise the nearby result
            // computed above is used.
            if ((dirtyFlags & 0x51L) != 0) {

                    // read data.fromTag == 2 ? AppCompatResources.getDrawable(ivFb.getContext(), R.drawable.icon_contact_little) : data.fromTag == 3 ? AppCompatResources.getDrawable(ivFb.getContext(), R.drawable.icon_nearby_little) : null
                    AppCompatResourcesGetDrawableIvFbGetContextR_drawableIcon_contact_little = ((dataFromTagContacts) ? (AppCompatResources.getDrawable(ivFb.getContext(), R.drawable.icon_contact_little)) : (AppCompatResourcesGetDrawableIvFbGetContextR_drawableIcon_nearby_little));
            }
        // Click wiring is redone only for a new object or a full refresh, not when a single
        // property of the same object changes; the add container also receives the fixed label
        // "imSuggest".
        if ((dirtyFlags & 0x41L) != 0) {

            ViewBindingUtils.goToUserPage(this.ivAvatar, data);
            ViewBindingUtils.onClick(this.rlAddContainer, data, "imSuggest");
            ViewBindingUtils.goToUserPage(this.tvName, data);
        }
        if ((dirtyFlags & 0x4fL) != 0) {

            // Receives all three values at once, so a change to any one of them reloads the
            // avatar.
            ViewBindingUtils.loadSearchFriendImg(this.ivAvatar, dataAvatarUrl, dataSex, dataViewState);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // A null drawable here removes the source icon background.
            ViewBindingAdapter.setBackground(this.ivFb, AppCompatResourcesGetDrawableIvFbGetContextR_drawableIcon_contact_little);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            ViewBindingAdapter.setBackground(this.rlAddContainer, addContainerBackground);
        }
        // For example, a name notification sets 0x20, so of the view updates only this block runs
        // and tvName gets the new text; a null data sets null text.
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.tvName, dataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
