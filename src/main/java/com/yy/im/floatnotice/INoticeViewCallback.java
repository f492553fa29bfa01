package com.yy.im.floatnotice;

import android.view.View;

import androidx.annotation.NonNull;

/** Told when a float notice view goes away (closed by the user). */
public interface INoticeViewCallback {
    /**
     * Called once per view, after its slide-out ends. The view passed is the notice itself.
     */
    void onDismiss(@NonNull View view);
}
