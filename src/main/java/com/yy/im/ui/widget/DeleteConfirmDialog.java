/*
 * Builds, inside the dialog it is given, a vertical layout holding the deletion question and a
 * right-aligned row with a no button and a yes button. The no button cancels the dialog, so it
 * reaches the cancel listener and onNoClicked, the same path as back or an outside touch. The yes
 * button removes that listener before dismissing, so only onYesClicked runs. With a null callback
 * both buttons just close the dialog.
 */
package com.yy.im.ui.widget;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.im.R;

/**
 * Asks whether the chosen sessions are to be deleted; either button closes the dialog. Cancelling
 * by back or an outside touch counts as "no".
 */
public class DeleteConfirmDialog implements BaseDialog {
    public static final int DIALOG_ID = 0x0A1001;
    private final OnDeleteDialogCallback mCallback;

    public DeleteConfirmDialog(OnDeleteDialogCallback callback) {
        mCallback = callback;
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
        content.setText(ResourceUtils.getString(R.string.tips_delete_stranger_sessions));
        root.addView(content);
        LinearLayout buttons = new LinearLayout(dialog.getContext());
        buttons.setGravity(Gravity.END);
        Button no = new Button(dialog.getContext());
        no.setText(ResourceUtils.getString(R.string.btn_delete_confirm_no));
        no.setOnClickListener(v -> dialog.cancel());
        Button yes = new Button(dialog.getContext());
        yes.setText(ResourceUtils.getString(R.string.btn_delete_confirm_yes));
        yes.setOnClickListener(v -> {
            // Dropping the cancel listener first means that, once yes is chosen, nothing can
            // report a no for this dialog.
            dialog.setOnCancelListener(null);
            dialog.dismiss();
            if (mCallback != null) {
                mCallback.onYesClicked();
            }
        });
        // Back, an outside touch and the no button all end here, because Android calls a cancel
        // listener on cancel() but not on dismiss().
        dialog.setOnCancelListener(d -> {
            if (mCallback != null) {
                mCallback.onNoClicked();
            }
        });
        buttons.addView(no);
        buttons.addView(yes);
        root.addView(buttons);
        dialog.setContentView(root);
    }
}
