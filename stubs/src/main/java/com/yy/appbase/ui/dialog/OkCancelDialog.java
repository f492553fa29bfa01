// Stand-in for the app's ok/cancel confirm dialog content.
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.utils.ResolutionUtils;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;

/** A message with ok and cancel buttons; either button closes the dialog and tells the listener. */
public class OkCancelDialog implements BaseDialog {
    public static final int DIALOG_ID = 0x0A0001;

    private final String mContent;
    private final String mOkText;
    private final String mCancelText;
    private final boolean mCancelable;
    private final boolean mCanceledOnTouchOutside;
    private final OkCancelDialogListener mListener;
    private DialogInterface.OnCancelListener mCancelListener;

    public OkCancelDialog(String content, String okText, String cancelText, boolean cancelable,
                          OkCancelDialogListener listener) {
        this(content, okText, cancelText, cancelable, cancelable, listener);
    }

    public OkCancelDialog(String content, String okText, String cancelText, boolean cancelable,
                          boolean canceledOnTouchOutside, OkCancelDialogListener listener) {
        mContent = content;
        mOkText = okText;
        mCancelText = cancelText;
        mCancelable = cancelable;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        mListener = listener;
    }

    /** Called when the dialog is cancelled by back or an outside touch. */
    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public int getId() {
        return DIALOG_ID;
    }

    @Override
    public void init(Dialog dialog) {
        int pad = ResolutionUtils.dip2Px(16);
        LinearLayout root = new LinearLayout(dialog.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView content = new TextView(dialog.getContext());
        content.setText(mContent);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(dialog.getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(dialog.getContext());
        cancel.setText(mCancelText);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        Button ok = new Button(dialog.getContext());
        ok.setText(mOkText);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null) {
                mListener.onOk();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setOnCancelListener(mCancelListener);
    }
}
