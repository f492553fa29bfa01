package com.yy.im.databinding;

import android.view.View;
import com.yy.im.model.IContact;

/** Base binding of the footer row of the contacts list (im_contact_footer). */
public abstract class ImContactFooterBinding extends DataRowBinding<IContact> {
    /**
     * Adds no views; the row item type is IContact.
     */
    protected ImContactFooterBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
