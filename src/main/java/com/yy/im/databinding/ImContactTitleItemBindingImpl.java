/*
 * Title row of the contacts list. The constructor finds the tv_title text view and passes it to
 * the base, and bind copies the item's text into it on each bind.
 */
package com.yy.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.R;
import com.yy.im.model.UserCharViewItem;

/** Binds the im_contact_title_item row to its item. */
public class ImContactTitleItemBindingImpl extends ImContactTitleItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 of the mapped array; slot 0 is the root, hence the size of 2.
        sViewsWithIds.put(R.id.tv_title, 1);
    }

    public ImContactTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ImContactTitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (YYTextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(@Nullable UserCharViewItem data) {
        // A null item sets null text, which clears the title instead of leaving the text of an
        // earlier item this row showed.
        tvTitle.setText(data != null ? data.getTxt() : null);
    }
}
