package com.yy.im.ui.widget;

/** The answer to a DeleteConfirmDialog. */
public interface OnDeleteDialogCallback {
    /**
     * Called when the delete was confirmed.
     */
    void onYesClicked();

    /**
     * Called when the delete was declined.
     */
    void onNoClicked();
}
