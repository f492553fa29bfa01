package com.yy.im.ui.window.chattab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.im.IChatSessionController;
import com.yy.hiyo.im.IChatSessionPage;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.base.data.ITabPageView;
import com.yy.im.ui.window.ChatSessionPage;

/**
 * The chat tab's page: holds the page view of the chat tab (the session list), built on its first
 * show, and passes the tab's show and hide to it.
 */
public class ChatTabPage extends YYFrameLayout implements IChatSessionPage {
    private ITabPageView mPageView;

    public ChatTabPage(Context context) {
        super(context);
    }

    /**
     * Builds the page view on first use and adds it to fill this layout. Later calls return the
     * same view until onDestroy clears it.
     */
    private ITabPageView getPageView() {
        if (mPageView == null) {
            // The page view comes from the chat session controller, as the chat tab gets it.
            IChatSessionController controller = (IChatSessionController) MsgDispatcher.getInstance()
                    .sendMessageSync(ImBaseMsgDef.GET_CHAT_SESSION_PAGE_CONTROLLER);
            mPageView = (ITabPageView) controller.getChatPageView();
            View view = mPageView.getView();
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mPageView;
    }

    @Override
    public void onShow(boolean firstShow) {
        getPageView().onShow(true);
    }

    @Override
    public void onHide() {
        // A hide that comes before any show has nothing to hide, so it must not build the page
        // view.
        if (mPageView != null) {
            mPageView.onHide(true);
        }
    }

    @Override
    public void onDestroy() {
        if (mPageView != null) {
            mPageView.onDestroy();
        }
        // Removing the child and dropping the field lets a later show build a fresh page view.
        removeAllViews();
        mPageView = null;
    }

    @Override
    public void resetWhenAccountChange() {
        // Only a ChatSessionPage is told of the account change. Nothing is done while the page
        // view is unbuilt or of another type.
        if (mPageView instanceof ChatSessionPage) {
            ((ChatSessionPage) mPageView).resetWhenAccountChange();
        }
    }
}
