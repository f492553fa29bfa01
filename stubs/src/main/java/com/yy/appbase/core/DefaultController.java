// Stand-in for the app base's plain controller; it also gets the callbacks of the windows it pushes (back closes the top window).
package com.yy.appbase.core;

import android.view.KeyEvent;

import com.yy.framework.core.AbsController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.UICallBacks;

public class DefaultController extends AbsController implements UICallBacks {
    public DefaultController(Environment env) {
        super(env);
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
    }

    @Override
    public void onWindowShown(AbstractWindow window) {
    }

    @Override
    public void onWindowHidden(AbstractWindow window) {
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
    }

    /** Closes the top window. */
    @Override
    public void onWindowExitEvent(boolean animated) {
        AbstractWindow top = mWindowMgr.getCurrentWindow();
        if (top != null) {
            mWindowMgr.popWindow(animated, top);
        }
    }

    /** Back: the controller may take it (onWindowBackKeyEvent), otherwise the window is closed. */
    @Override
    public boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (onWindowBackKeyEvent()) {
            return true;
        }
        mWindowMgr.popWindow(true, window);
        return true;
    }

    /** True when the controller handled back itself. */
    protected boolean onWindowBackKeyEvent() {
        return false;
    }
}
