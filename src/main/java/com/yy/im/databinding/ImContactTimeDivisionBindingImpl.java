/*
 * Divider row binding with no views to fill: only the root is mapped, and bind ignores the item,
 * so the layout's own content is shown. The constructor still clears the root's plain tag, stores
 * the binding on the root and requests a first pass.
 */
package com.yy.im.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.yy.im.model.IContact;

/** Binds the im_contact_time_division row to its item. */
public class ImContactTimeDivisionBindingImpl extends ImContactTimeDivisionBinding {
    public ImContactTimeDivisionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 holds the root; with no id map, nothing else is looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ImContactTimeDivisionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(@Nullable IContact data) {
        // The divider shows fixed content only.
    }
}
