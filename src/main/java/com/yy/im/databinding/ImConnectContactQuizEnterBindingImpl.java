/*
 * Binds the quiz entry row by passing its rlQuiz layout and the current contact to
 * ViewBindingUtils.goToContactQuiz each time bind runs.
 */
package com.yy.im.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.im.R;
import com.yy.im.model.IContact;
import com.yy.im.viewmodel.ViewBindingUtils;

/** Binds the im_connect_contact_quiz_enter row to its item. */
public class ImConnectContactQuizEnterBindingImpl extends ImConnectContactQuizEnterBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // rl_quiz takes slot 1; slot 0 of the mapped array is the root, hence the array size of 2.
        sViewsWithIds.put(R.id.rl_quiz, 1);
    }

    public ImConnectContactQuizEnterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ImConnectContactQuizEnterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (YYRelativeLayout) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding for its first pass right after construction.
        invalidateAll();
    }

    @Override
    protected void bind(@Nullable IContact data) {
        // The contact may be null and is passed on as it is.
        ViewBindingUtils.goToContactQuiz(rlQuiz, data);
    }
}
