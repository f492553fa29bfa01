// Stand-in for the ok/cancel dialog listener.
package com.yy.appbase.ui.dialog;

public interface OkCancelDialogListener {
    void onOk();

    void onCancel();
}
