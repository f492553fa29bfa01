/*
 * Shows my fans list in a window of its own. Opening is driven by the OPEN_FOLLOW_LIST_WINDOW
 * message: it builds a fresh window with a back title bar and a new fans presenter's page, then
 * pushes it. The window's lifecycle callbacks then drive the presenter: attach on attach, initData
 * on show, detach on detach. `mWindow` and `mPresenter` describe the window now open. Both are set
 * together when opening and cleared together on detach, and the callbacks act only while both
 * match.
 */
package com.yy.im.follow;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.ui.widget.bar.SimpleTitleBar;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.im.R;
import com.yy.im.friend.fans.FansPresenter;

/**
 * Opens the list of users who follow me (my fans) in a window of its own.
 */
public class FollowMeListController extends DefaultWindowController {
    private DefaultWindow mWindow;
    private FansPresenter mPresenter;

    public FollowMeListController(Environment env) {
        super(env);
    }

    @Override
    public void handleMessage(Message msg) {
        // This controller answers a single message; all others are ignored.
        if (msg.what != ImBaseMsgDef.OPEN_FOLLOW_LIST_WINDOW) {
            return;
        }
        // A window still held from an earlier open is popped first, so the fields can point at the
        // new one.
        if (mWindow != null) {
            mWindowMgr.popWindow(false, mWindow);
        }
        // A new presenter per open, so no list state carries over from an earlier window.
        mPresenter = new FansPresenter();
        mWindow = new DefaultWindow(mContext, this, "FollowMeList");
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        SimpleTitleBar titleBar = new SimpleTitleBar(mContext);
        titleBar.setLeftBtn(R.drawable.icon_nav_back, v -> {
            // Detach clears the field, so a late tap after the window is gone does nothing.
            if (mWindow != null) {
                mWindowMgr.popWindow(true, mWindow);
            }
        });
        titleBar.setLeftTitle(ResourceUtils.getString(R.string.title_fans_tab));
        content.addView(titleBar);
        // The page takes all the height left under the title bar.
        content.addView(mPresenter.createPage(mContext, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mWindow.getBaseLayer().addView(content);
        mWindowMgr.pushWindow(mWindow, true);
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
        super.onWindowAttach(window);
        // The controller may get callbacks for other windows; only its own window, with a live
        // presenter, triggers attach.
        if (window == mWindow && mPresenter != null) {
            mPresenter.attach();
        }
    }

    @Override
    public void onWindowShown(AbstractWindow window) {
        super.onWindowShown(window);
        if (window == mWindow && mPresenter != null) {
            // Data loads on the show callback, after attach, so the presenter is already attached
            // when it fetches.
            mPresenter.initData();
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        if (window == mWindow) {
            if (mPresenter != null) {
                mPresenter.detach();
            }
            // Clearing both fields lets the next open start fresh and stops handleMessage from
            // popping a window that is already gone.
            mPresenter = null;
            mWindow = null;
        }
    }
}
