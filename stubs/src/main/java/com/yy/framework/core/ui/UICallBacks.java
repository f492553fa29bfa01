// Stand-in for the app framework's window callbacks, called by the window stack.
package com.yy.framework.core.ui;

import android.view.KeyEvent;

public interface UICallBacks {
    void onWindowAttach(AbstractWindow window);

    void onWindowShown(AbstractWindow window);

    void onWindowHidden(AbstractWindow window);

    void onWindowDetach(AbstractWindow window);

    /** The window asks to be closed. */
    void onWindowExitEvent(boolean animated);

    /** A key reached the top window; true when it was consumed. */
    boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event);
}
