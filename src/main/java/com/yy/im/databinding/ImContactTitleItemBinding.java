package com.yy.im.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.im.model.UserCharViewItem;

/** Base binding of a title row of the contacts list (im_contact_title_item). */
public abstract class ImContactTitleItemBinding extends ViewDataBinding {
    @NonNull
    public final YYTextView tvTitle;

    @Bindable
    protected UserCharViewItem mData;

    protected ImContactTitleItemBinding(Object bindingComponent, View root, int localFieldCount, YYTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.tvTitle = tvTitle;
    }

    public abstract void setData(@Nullable UserCharViewItem data);

    @Nullable
    public UserCharViewItem getData() {
        return mData;
    }
}
