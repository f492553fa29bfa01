// Stand-in for the app framework's dialog content: fills the android Dialog that DialogLinkManager shows.
package com.yy.framework.core.ui.dialog.frame;

import android.app.Dialog;

public interface BaseDialog {
    /** One of DialogId. */
    int getId();

    /** Sets the shown dialog's content and listeners. */
    void init(Dialog dialog);
}
