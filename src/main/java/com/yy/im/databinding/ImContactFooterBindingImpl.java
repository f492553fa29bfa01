/*
 * Footer row binding with no views to fill: mapBindings collects only the root, and bind does
 * nothing, so the row shows only what its layout defines.
 */
package com.yy.im.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.yy.im.model.IContact;

/** Binds the im_contact_footer row to its item. */
public class ImContactFooterBindingImpl extends ImContactFooterBinding {
    public ImContactFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 1 and no id map mean that only the root view is mapped, at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ImContactFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(@Nullable IContact data) {
        // The footer shows fixed content only.
    }
}
