package com.yy.im.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** A stranger session row (im_session_new_strange): a session row that also shows distance and last-online time. */
public class ImSessionNewStrangeBindingImpl extends ImChatSessionItemBindingImpl {
    /**
     * Reuses the session row binding whole; passing true is this subclass's only difference from
     * it.
     */
    public ImSessionNewStrangeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, true);
    }
}
