// Stand-in for the app's loading dialog content.
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.base.utils.ResolutionUtils;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;

/** A spinner with an optional text. */
public class ProgressDialog implements BaseDialog {
    public static final int DIALOG_ID = 0x0A0002;

    private final String mText;
    private final boolean mCancelable;
    private final boolean mCanceledOnTouchOutside;
    private final DialogInterface.OnDismissListener mDismissListener;

    public ProgressDialog() {
        this("", false, false, null);
    }

    public ProgressDialog(String text, boolean cancelable, boolean canceledOnTouchOutside,
                          DialogInterface.OnDismissListener dismissListener) {
        mText = text;
        mCancelable = cancelable;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        mDismissListener = dismissListener;
    }

    @Override
    public int getId() {
        return DIALOG_ID;
    }

    @Override
    public void init(Dialog dialog) {
        int pad = ResolutionUtils.dip2Px(16);
        LinearLayout root = new LinearLayout(dialog.getContext());
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(dialog.getContext()));
        if (!TextUtils.isEmpty(mText)) {
            TextView text = new TextView(dialog.getContext());
            text.setText(mText);
            root.addView(text);
        }
        dialog.setContentView(root);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setOnDismissListener(mDismissListener);
    }
}
