package com.yy.im.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.model.UserCharViewItem;

/** Base binding of a title row of the contacts list (im_contact_title_item). */
public abstract class ImContactTitleItemBinding extends DataRowBinding<UserCharViewItem> {
    /**
     * Shows UserCharViewItem.getTxt(); it is cleared when the item is null.
     */
    @NonNull
    public final YYTextView tvTitle;

    protected ImContactTitleItemBinding(Object bindingComponent, View root, YYTextView tvTitle) {
        super(bindingComponent, root);
        this.tvTitle = tvTitle;
    }
}
