package com.yy.im.databinding;

import android.view.View;
import com.yy.im.model.IContact;

/** Base binding of the divider row between recent and other friends (im_contact_time_division). */
public abstract class ImContactTimeDivisionBinding extends DataRowBinding<IContact> {
    /**
     * Adds no views of its own; the row item type is IContact.
     */
    protected ImContactTimeDivisionBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
