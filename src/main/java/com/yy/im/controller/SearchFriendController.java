/*
 * Keeps one search-friends window and its view model for the controller's life. Messages and
 * notifications all lead into open, which first hands the search type to the view model, then
 * builds the window if there is none and pushes it unless it is already on top. close and the
 * window's back button pop it. The window's attach and detach are passed on to the view model, and
 * detach drops the window, so the next open builds a new one.
 */
package com.yy.im.controller;

import android.os.Message;
import android.view.View;

import com.yy.appbase.core.DefaultWindowController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.im.interfaces.ISearchViewCallback;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.ui.window.SearchFriendWindow;
import com.yy.im.viewmodel.BizViewModel;
import com.yy.im.viewmodel.ChatSessionViewModel;
import com.yy.im.viewmodel.FriendListViewModel;
import com.yy.im.viewmodel.SearchFriendViewModel;

/**
 * Opens and closes the search-friends window. The message OPEN_SEARCH_FRIEND_PAGE and the
 * notifications IM_OPEN_ / IM_POP_SEARCH_FRIENDS_PAGE open it and may carry an Integer: 0 searches
 * my contacts, 1 (the default) searches the network by nick. POP_SEARCH_FRIEND_PAGE closes it.
 */
public class SearchFriendController extends DefaultWindowController implements ISearchViewCallback {
    private final SearchFriendViewModel mViewModel;
    private SearchFriendWindow mWindow;

    public SearchFriendController(Environment env) {
        super(env);
        // The friend-list and chat-session view models come from BizViewModel.getVM with the same
        // activity and are handed to the search view model before any window exists.
        mViewModel = BizViewModel.getVM(getActivity(), SearchFriendViewModel.class, getServiceManager(), mDialogLinkManager);
        mViewModel.setmFriendListVM(BizViewModel.getVM(getActivity(), FriendListViewModel.class,
                getServiceManager(), mDialogLinkManager));
        mViewModel.setChatSessionViewModel(BizViewModel.getVM(getActivity(), ChatSessionViewModel.class,
                getServiceManager(), mDialogLinkManager));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ImModuleMsgDef.OPEN_SEARCH_FRIEND_PAGE) {
            open(msg.obj);
        } else if (msg.what == ImModuleMsgDef.POP_SEARCH_FRIEND_PAGE) {
            close();
        }
    }

    @Override
    public void notify(Notification notification) {
        // IM_POP_SEARCH_FRIENDS_PAGE pops the page up, like IM_OPEN_SEARCH_FRIENDS_PAGE.
        if (notification.id == ImNotificationDef.IM_OPEN_SEARCH_FRIENDS_PAGE
                || notification.id == ImNotificationDef.IM_POP_SEARCH_FRIENDS_PAGE) {
            open(notification.extObj);
        }
    }

    private void open(Object searchType) {
        // The view model takes the search type from the open notification.
        mViewModel.notify(Notification.obtain(ImNotificationDef.IM_OPEN_SEARCH_FRIENDS_PAGE, searchType));
        if (mWindow == null) {
            mWindow = new SearchFriendWindow(mContext, mViewModel, this, this);
        }
        // Pushing only when the window isn't current keeps a repeated open from stacking it twice.
        if (mWindowMgr.getCurrentWindow() != mWindow) {
            mWindowMgr.pushWindow(mWindow, true);
        }
    }

    private void close() {
        // Without a window there is nothing to pop.
        if (mWindow != null) {
            mWindowMgr.popWindow(true, mWindow);
        }
    }

    @Override
    public void onSearchBackClick(View view) {
        close();
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
        super.onWindowAttach(window);
        if (window == mWindow) {
            mViewModel.onWindowAttach();
        }
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        super.onWindowDetach(window);
        if (window == mWindow) {
            mViewModel.onWindowDetach();
            mWindow = null;
        }
    }
}
