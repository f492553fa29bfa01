/*
 * Keeps what start hands in, namely the session store callback, the environment and its dialog
 * manager, for the subclass presenters to use. A click only zeroes the session's unread count. A
 * long press builds a popup of up to three buttons: delete, ignore unread (only when there is
 * something unread), and pin or unpin. The popup is shown through the dialog manager, and the
 * other interface methods are no-ops or plain defaults for subclasses to override.
 */
package com.yy.im.session.presenter;

import android.view.View;

import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.dialog.frame.DialogId;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;
import com.yy.framework.core.ui.dialog.popmenu.ButtonItem;
import com.yy.im.R;
import com.yy.im.model.ChatSession;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.session.ISessionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the session presenters: the session store, the dialogs, unread clearing on a
 * click and the default long-press menu (delete, ignore unread, pin to top).
 */
public abstract class BaseSessionPresenter implements ISessionPresenter, INotify {
    protected ISessionPresenter.ISessionCallback mISessionCallback;
    protected DialogLinkManager mDialogLinkManager;
    protected Environment mEnvironment;

    /**
     * Must run before any items are handled. Until then the callback and dialog manager are null,
     * so clicks and long presses do nothing. With a null environment the dialog manager stays null
     * and long presses keep doing nothing.
     */
    @Override
    public void start(Environment environment, ISessionPresenter.ISessionCallback callback) {
        mEnvironment = environment;
        mISessionCallback = callback;
        if (environment != null) {
            mDialogLinkManager = environment.getDialogLinkManager();
        }
    }

    @Override
    public void notify(Notification notification) {
    }

    /** The session with this id in any list, or null. */
    public ChatSession getTargetSession(String sessionId) {
        return mISessionCallback == null ? null : mISessionCallback.getTargetSession(sessionId);
    }

    @Override
    public void handleClickItem(ChatSession<?> session, View v, int position, int from) {
        if (session != null && mISessionCallback != null) {
            clearUnRead(session);
        }
    }

    @Override
    public void handleLongClickItem(ChatSession<?> session, View v, int position, int from) {
        if (session == null || mDialogLinkManager == null) {
            return;
        }
        List<ButtonItem> buttons = new ArrayList<>();
        // Deletion goes through ImModule rather than the session callback. A global unread-count
        // change notice is posted afterwards, since the deleted session may have held unread
        // messages.
        buttons.add(getCommonDeleteBtnItem(() -> {
            KvoModuleManager.getModule(ImModule.class).deleteSession(session.getSessionId());
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));
        }));
        // Offered only when there are unread messages. The ignore itself is posted as a
        // notification carrying the session id and is not done here.
        if (session.getUnReadCounts() > 0) {
            buttons.add(new ButtonItem(ResourceUtils.getString(R.string.button_ignore_unread), () ->
                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(
                            ImNotificationDef.IM_IGNORE_SINGLE_SESSION_UNREAD, session.getSessionId()))));
        }
        // The label is chosen when the menu opens. The action flips the current flag and saves the
        // session through ImModule, so a pinned session becomes unpinned and the reverse.
        buttons.add(new ButtonItem(ResourceUtils.getString(session.isStickTop()
                ? R.string.btn_msg_cancel_stick_top : R.string.btn_msg_stick_top), () -> {
            session.setStickTop(!session.isStickTop());
            KvoModuleManager.getModule(ImModule.class).updateSession(session);
        }));
        mDialogLinkManager.showCommonPopupDialog(DialogId.GamePublicSessonButtonDialog, buttons, true, true);
    }

    /** Zeroes the session's unread count in the store. */
    protected void clearUnRead(ChatSession session) {
        // The session object is zeroed at once, so the row can show 0 before the store handles
        // ignoreUnRead. Precondition: start has set mISessionCallback.
        session.setUnReadCounts(0);
        mISessionCallback.ignoreUnRead(session.getSessionId());
    }

    /** The "delete" button of the long-press menus. */
    protected ButtonItem getCommonDeleteBtnItem(ButtonItem.OnClickListener listener) {
        return new ButtonItem(ResourceUtils.getString(R.string.button_delete), listener);
    }

    @Override
    public void updateUserOnline(ChatSession session, UserOnlineDBBean bean) {
    }

    @Override
    public boolean isStrangerChat(ChatSession session) {
        // A null session counts as not a stranger chat.
        return session != null && session.isStrangerChat();
    }

    @Override
    public boolean filter(ChatSession session) {
        // By default no session is hidden.
        return false;
    }

    @Override
    public void onPageShow() {
    }
}
