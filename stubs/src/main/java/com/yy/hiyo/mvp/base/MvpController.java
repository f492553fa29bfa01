// Stand-in for the MVP framework's window controller that owns a page context.
package com.yy.hiyo.mvp.base;

import com.yy.appbase.core.DefaultWindowController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;

/**
 * A window controller with one page context for its windows: created on first use, shown and
 * hidden with the window, destroyed when the window detaches (the next use makes a new one).
 */
public class MvpController extends DefaultWindowController {

    private PageMvpContext mMvpContext;

    public MvpController(Environment environment) {
        super(environment);
    }

    public PageMvpContext getMvpContext() {
        if (mMvpContext == null || mMvpContext.isDestroy()) {
            mMvpContext = new PageMvpContext(getContext(), getClass().getSimpleName());
        }
        return mMvpContext;
    }

    @Override
    public void onWindowShown(AbstractWindow abstractWindow) {
        super.onWindowShown(abstractWindow);
        if (mMvpContext != null) {
            mMvpContext.onShow();
        }
    }

    @Override
    public void onWindowHidden(AbstractWindow abstractWindow) {
        super.onWindowHidden(abstractWindow);
        if (mMvpContext != null) {
            mMvpContext.onHide();
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow abstractWindow) {
        super.onWindowDetach(abstractWindow);
        if (mMvpContext != null) {
            mMvpContext.onDestroy();
            mMvpContext = null;
        }
    }
}
