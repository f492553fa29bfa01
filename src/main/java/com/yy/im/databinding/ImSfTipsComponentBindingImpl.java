/*
 * Binds the tips card: looks up its four views by id, stores each bound value as its setter is
 * called, and writes all four values to the views on each rebind. One dirty bit covers every
 * value, so any single setter call rewrites both texts and both visibilities. The constructor
 * marks everything dirty, so the first pass runs even if no setter is ever called. In that case
 * the texts are null and the icon and divider are gone, since the booleans default to false.
 */
package com.yy.im.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.memoryrecycle.views.YYView;
import com.yy.im.BR;
import com.yy.im.R;

/** Shows the two tip texts and shows or hides the icon and the divider. */
public class ImSfTipsComponentBindingImpl extends ImSfTipsComponentBinding {
    /**
     * Maps each view id to its slot in the array mapBindings fills. Slot 0 is the root, so four
     * ids need five slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.div1, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_tips1, 3);
        sViewsWithIds.put(R.id.tv_tips2, 4);
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true from the start. After that only bit
     * 0 is ever set.
     */
    private long mDirtyFlags = -1;

    public ImSfTipsComponentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the size of the bindings array: the root plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ImSfTipsComponentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (YYView) bindings[1], (YYImageView) bindings[2],
                (YYTextView) bindings[3], (YYTextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Forces a first full bind. For example, a card whose setters are never called still gets
        // null texts and both flags hidden.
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
            // Stays true from any setter call until executeBindings clears the flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.tips1Text == variableId) {
            setTips1Text((String) variable);
        } else if (BR.tips2Text == variableId) {
            setTips2Text((String) variable);
        } else if (BR.showDiv == variableId) {
            // safeUnbox turns a null Boolean into false instead of throwing, so setting showDiv to
            // null hides the divider.
            setShowDiv(safeUnbox((Boolean) variable));
        } else if (BR.showIv == variableId) {
            setShowIv(safeUnbox((Boolean) variable));
        } else {
            // Returning false tells the caller that this layout has no variable with that id.
            return false;
        }
        return true;
    }

    @Override
    public void setTips1Text(@Nullable String tips1Text) {
        mTips1Text = tips1Text;
        changed(BR.tips1Text);
    }

    @Override
    public void setTips2Text(@Nullable String tips2Text) {
        mTips2Text = tips2Text;
        changed(BR.tips2Text);
    }

    @Override
    public void setShowDiv(boolean showDiv) {
        mShowDiv = showDiv;
        changed(BR.showDiv);
    }

    @Override
    public void setShowIv(boolean showIv) {
        mShowIv = showIv;
        changed(BR.showIv);
    }

    /**
     * Shared by all four setters: marks the single dirty bit, tells listeners which property
     * changed, and asks for a rebind.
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
        // No observable objects are bound (localFieldCount is 0), so no field change ever needs a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the writes, so a setter called while they run marks the
            // binding dirty again.
            mDirtyFlags = 0;
        }
        tvTips1.setText(mTips1Text);
        tvTips2.setText(mTips2Text);
        // GONE rather than INVISIBLE, so a hidden divider or icon takes no space. For example,
        // setShowDiv(false) makes div1 GONE on the next bind.
        div1.setVisibility(mShowDiv ? View.VISIBLE : View.GONE);
        ivIcon.setVisibility(mShowIv ? View.VISIBLE : View.GONE);
    }
}
