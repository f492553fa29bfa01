package com.yy.im.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.im.model.IContact;

/** Base binding of the contact quiz entry row (im_connect_contact_quiz_enter). */
public abstract class ImConnectContactQuizEnterBinding extends ViewDataBinding {
    @NonNull
    public final YYRelativeLayout rlQuiz;

    @Bindable
    protected IContact mData;

    protected ImConnectContactQuizEnterBinding(Object bindingComponent, View root, int localFieldCount, YYRelativeLayout rlQuiz) {
        super(bindingComponent, root, localFieldCount);
        this.rlQuiz = rlQuiz;
    }

    public abstract void setData(@Nullable IContact data);

    @Nullable
    public IContact getData() {
        return mData;
    }
}
