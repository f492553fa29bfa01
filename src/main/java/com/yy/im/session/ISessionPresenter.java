package com.yy.im.session;

import android.view.View;

import com.yy.appbase.data.SubAccountDBBean;
import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.framework.core.Environment;
import com.yy.im.localpush.ImLocalPushPresenter;
import com.yy.im.model.ChatSession;
import com.yy.im.model.ISingleChatDataChange;
import com.yy.im.session.bean.SessionClzConfig;
import com.yy.im.session.bean.SessionConfig;

import java.util.List;

/**
 * Builds and handles the sessions of one type: it turns events into sessions for the session
 * store (ISessionCallback) and handles clicks and long clicks on its sessions.
 */
public interface ISessionPresenter {

    /** The session store the presenters write to. */
    interface ISessionCallback {
        /** The session with this id in any list, or null. */
        ChatSession getTargetSession(String sessionId);

        void updateNormalSession(ChatSession session);

        void updateStrangerSession(ChatSession session);

        void updateGamePublicSession(ChatSession session);

        void updateOfficialAccountSession(ChatSession session);

        /** Removes the session from its list; deleteDb also removes its stored row. */
        void deleteSession(ChatSession session, boolean deleteDb);

        /** Drops the stored sub-accounts that are no longer subscribed. */
        void deleteUnsubscribeSession(List<SubAccountDBBean> subAccounts);

        /**
         * Called by clearUnRead after the session object's own count is already 0.
         */
        void ignoreUnRead(String sessionId);

        ISingleChatDataChange getISingleChatDataChange();

        /** Asks for the online state of the session's peer. */
        void getSessionOnlineState(ChatSession session);

        boolean isShowGamePublicEntrance();

        boolean isShowOfficialAccountEntrance();

        ImLocalPushPresenter getImLocalPushPresenter();
    }

    /**
     * environment may be null. BaseSessionPresenter then has no dialog manager, and long presses
     * do nothing.
     */
    void start(Environment environment, ISessionCallback callback);

    /**
     * Which list this presenter's sessions start in and their order weight.
     */
    SessionConfig getSessionConfig();

    /**
     * The type and classes used to route clicks to this presenter.
     */
    SessionClzConfig getSessionClzConfig();

    /** The peer uid of the session, 0 when it has none. */
    long getUserUid(ChatSession<?> session);

    void handleClickItem(ChatSession<?> session, View v, int position, int from);

    void handleLongClickItem(ChatSession<?> session, View v, int position, int from);

    /**
     * The base presenter ignores online updates. Only overriding presenters use the bean.
     */
    void updateUserOnline(ChatSession session, UserOnlineDBBean bean);

    boolean isStrangerChat(ChatSession session);

    /** True when the session must not be shown (e.g. a blacklisted peer). */
    boolean filter(ChatSession session);

    /**
     * Called when the session page is shown. The base does nothing.
     */
    void onPageShow();
}
