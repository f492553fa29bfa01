package com.yy.im.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.yy.im.model.IContact;

/** Base binding of the divider row between recent and other friends (im_contact_time_division). */
public abstract class ImContactTimeDivisionBinding extends ViewDataBinding {

    @Bindable
    protected IContact mData;

    protected ImContactTimeDivisionBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setData(@Nullable IContact data);

    @Nullable
    public IContact getData() {
        return mData;
    }
}
