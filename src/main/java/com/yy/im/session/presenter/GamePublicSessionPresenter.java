/*
 * Presents game official-account chat sessions in the IM session list and keeps them in step with
 * incoming messages and subscription changes. Notifications registered in start feed
 * onReceiveImMessage, which filters, reshapes and copies each message before creating or updating
 * a GamePublicChatSession through the shared mISessionCallback. Click and long-click handlers open
 * the official-account window, jump to the game, or show a popup whose actions delete sessions,
 * toggle notifications or unsubscribe, and each action dispatches messages and reports events. Two
 * seconds after start, and after each login change with a positive uid, the sub-account list is
 * fetched and the sessions of offline sub-accounts are removed; onUnsubscribe removes matching
 * sessions in the same way.
 */
package com.yy.im.session.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.SubAccountDBBean;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.dialog.frame.DialogId;
import com.yy.framework.core.ui.dialog.popmenu.ButtonItem;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameOfficialMsgService;
import com.yy.hiyo.game.service.callback.IGameOfficialUnsubscribeListener;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.mixmodule.base.MixBaseMsgDef;
import com.yy.im.ImEventReporter;
import com.yy.im.ImModuleData;
import com.yy.im.R;
import com.yy.im.hiido.OfficialDataReportManager;
import com.yy.im.model.ChatSession;
import com.yy.im.model.GamePublicChatSession;
import com.yy.im.model.GamePublicEntranceSession;
import com.yy.im.model.SingleChatSession;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.oas.AosConfig;
import com.yy.im.report.ChatSessionEventReporter;
import com.yy.im.session.ISessionPresenter;
import com.yy.im.session.bean.ImOasSessionBean;
import com.yy.im.session.bean.ImOasSessionBeanKt;
import com.yy.im.session.bean.SessionClzConfig;
import com.yy.im.session.bean.SessionConfig;

import java.util.ArrayList;
import java.util.List;

import net.ihago.base.api.subaccount.GetMySubAccountsResp;
import net.ihago.base.api.subaccount.SAInfoStatus;
import net.ihago.base.api.subaccount.SAType;
import net.ihago.base.api.subaccount.SubAccountInfo;

/**
 * Extends the base presenter for list behaviour and also acts as an unsubscribe listener,
 * registered with the official-message service in start.
 */
public class GamePublicSessionPresenter extends BaseSessionPresenter implements IGameOfficialUnsubscribeListener {
    private static final String TAG = "GamePublicSessionPresenter";
    /**
     * Both config objects are built once in the constructor and returned unchanged by their
     * getters.
     */
    private SessionConfig mSessionConfig;
    private SessionClzConfig mSessionClzConfig;

    public GamePublicSessionPresenter() {
        mSessionConfig = new SessionConfig(0, 0);
        // Pairs the first argument 7 with the bean class used for storage and the session class
        // used for this presenter's rows.
        mSessionClzConfig = new SessionClzConfig(7, ImMessageDBBean.class, GamePublicChatSession.class);
    }

    @Override
    public SessionConfig getSessionConfig() {
        return mSessionConfig;
    }

    @Override
    public long getUserUid(ChatSession session) {
        // Returns 0 for every session, so callers get no user uid from game public sessions.
        return 0L;
    }

    @Override
    public SessionClzConfig getSessionClzConfig() {
        return mSessionClzConfig;
    }

    @Override
    public void handleClickItem(ChatSession chatSession, View v, int position, int from) {
        // The base class handles the click first; a row of any type other than
        // GamePublicChatSession would throw ClassCastException at the cast below.
        super.handleClickItem(chatSession, v, position, from);
        GamePublicChatSession gamePublicChatSession = (GamePublicChatSession) chatSession;
        ImMessageDBBean msg = gamePublicChatSession.getLastMessage();
        // A session without a last message has nothing to open or report, so the click ends after
        // the base handling.
        if (msg == null) {
            return;
        }

        boolean isShowGamePublicEntrance = mISessionCallback.isShowGamePublicEntrance();
        // Card type for the click report: 2 when the game public entrance is shown, 1 otherwise.
        int cardType = isShowGamePublicEntrance ? 2 : 1;

        // Jump type 2 opens the official-account window with a config built from the message; any
        // other jump type goes to the game through joinGame.
        if (msg.getJumpType() == 2) {
            Message message = Message.obtain();
            message.what = ImBaseMsgDef.MSG_OPEN_OFFICIAL_ACCOUNT_WINDOW;
            AosConfig config = AosConfig.fromGame(msg);
            // When fromGame yields null nothing is dispatched and only an error is logged, but the
            // click is still reported below.
            if (config != null) {
                message.obj = config;
                MsgDispatcher.getInstance().sendMessage(message);
            } else {
                MLog.error(TAG, "config is null");
            }
        } else {
            joinGame(gamePublicChatSession);
        }
        // Runs on every path past the null check, including when the config was null.
        OfficialDataReportManager.INSTANCE.reportMsgClick(msg.getReserve1(), msg.getReserve3(),
            "1", isShowGamePublicEntrance, cardType,
            msg.getJumpType());
    }

    @Override
    public void handleLongClickItem(ChatSession chatSession, View v, int position, int from) {
        // Long click does not call the base handler; it only shows the bottom popup.
        showDialogBottom(chatSession);
    }

    /**
     * Builds the popup buttons by session type; the delete and ignore items are created up front
     * but only added where the type allows. Example: a SingleChatSession with 3 unread gets delete
     * then ignore, with 0 unread only delete; a GamePublicChatSession gets five items in the order
     * join, delete, notify, feedback, unfollow.
     */
    private void showDialogBottom(ChatSession session) {
        List<ButtonItem> buttonList = new ArrayList<>();

        // Delete removes the session from the module and refreshes unread counts, then clears the
        // auto-download flag, reports and removes stored messages; those last three steps only act
        // for GamePublicChatSession.
        ButtonItem deleteButton = getCommonDeleteBtnItem(() -> {
            ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "1");

            KvoModuleManager.getModule(ImModule.class).deleteSession(session.getSessionId());

            NotificationCenter.getGlobalInstance()
                .notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));

            clearAutoDownloadFlag(session);
            reportDeleteClick(session);
            deleteMsg(session);
        });

        ButtonItem ignoreButton = new ButtonItem(ResourceUtils.getString(R.string.button_ignore_unread),
            () -> {
                // Ignore is broadcast with the session id; this presenter's own notify handler
                // reacts by zeroing the unread count of session "-6".
                NotificationCenter.getGlobalInstance()
                    .notify(Notification.obtain(ImNotificationDef.IM_IGNORE_SINGLE_SESSION_UNREAD,
                        session.getSessionId()));

                ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "2");
            });

        if (session instanceof SingleChatSession) {
            buttonList.add(deleteButton);
            if (session.getUnReadCounts() > 0) {
                buttonList.add(ignoreButton);
            }
        } else if (session instanceof GamePublicChatSession) {
            GamePublicChatSession gamePublicChatSession = (GamePublicChatSession) session;
            // The game id and sub-account id are read from reserve1 and reserve2 of the last
            // message when the menu is built, and the lambdas below use these captured values.
            String gameId = gamePublicChatSession.getLastMessage().getReserve1();
            String subAccountId = gamePublicChatSession.getLastMessage().getReserve2();

            ButtonItem joinGameButton = new ButtonItem(ResourceUtils.getString(R.string.tips_short_join_game),
                () -> {
                    ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "3");
                    joinGame((GamePublicChatSession) session);
                    ImEventReporter.INSTANCE.reportEnterGameClick(gameId);
                });

            // Unfollow asks the service to unsubscribe with a null callback, then deletes the
            // session locally without waiting for any reply.
            ButtonItem unFollowButton = new ButtonItem(ResourceUtils.getString(R.string.tips_short_unfollow), () -> {
                ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "7");

                ServiceManagerProxy.getServiceManager()
                    .getService(IGameOfficialMsgService.class).unSubscribe(subAccountId, gameId, null);
                KvoModuleManager.getModule(ImModule.class).deleteSession(session.getSessionId());
                NotificationCenter.getGlobalInstance()
                    .notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));

                clearAutoDownloadFlag(session);
                // reserve3 is read from the last message at click time, unlike gameId, which was
                // captured when the menu was built.
                OfficialDataReportManager.INSTANCE.reportMsgBackClick(gameId,
                    gamePublicChatSession.getLastMessage().getReserve3(),
                    "1");
                ImEventReporter.INSTANCE.reportUnFollowClick(gameId);

                deleteMsg(session);
            });

            ButtonItem feedbackButton = new ButtonItem(ResourceUtils.getString(R.string.tips_short_qus_fb),
                () -> {
                    ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "6");
                    MsgDispatcher.getInstance().sendMessage(MixBaseMsgDef.SHOW_WINDOW_FEEDBACK,
                        2, 11, null);
                    ImEventReporter.INSTANCE.reportFeedbackClick(gameId);
                });

            // The label is chosen from the current unread type when the menu is built, so it names
            // the action that a click on it will take.
            ButtonItem msgNotifyButton = new ButtonItem(getGameMsgNotifySwitch(session),
                () -> {
                    // Unread type 0 flips to 1 and any other value flips back to 0; the session
                    // record and the game public session are then both updated and unread counts
                    // refreshed.
                    if (session.getUnReadType() == 0) {
                        ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "4");
                        session.setUnReadType(1);
                    } else {
                        session.setUnReadType(0);
                        ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "5");
                    }
                    KvoModuleManager.getModule(ImModule.class)
                        .updateSession(session.getSessionId());
                    KvoModuleManager.getModule(ImModule.class)
                        .updateGamePublicSession(session);

                    NotificationCenter.getGlobalInstance()
                        .notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));

                    ImEventReporter.INSTANCE.reportTurnOffNotificationClick(gameId);
                });

            buttonList.add(joinGameButton);
            buttonList.add(deleteButton);
            buttonList.add(msgNotifyButton);
            buttonList.add(feedbackButton);
            buttonList.add(unFollowButton);
        } else {
            // Other session types only offer ignore, and with no unread messages no popup is shown
            // at all.
            if (session.getUnReadCounts() <= 0) {
                return;
            }
            buttonList.add(ignoreButton);
        }

        mDialogLinkManager.showCommonPopupDialog(DialogId.GamePublicSessonButtonDialog,
            buttonList, true, true);
    }

    /**
     * Only game public sessions are reported, keyed by the game id in reserve1 of the last
     * message.
     */
    private void reportDeleteClick(ChatSession session) {
        if (session instanceof GamePublicChatSession) {
            GamePublicChatSession chatSession = (GamePublicChatSession) session;
            ImEventReporter.INSTANCE.reportDeleteClick(chatSession.getLastMessage().getReserve1());
        }
    }

    /**
     * Dispatches removal of stored official-account messages keyed by reserve2 of the last
     * message; other session types are left alone.
     */
    private void deleteMsg(ChatSession session) {
        if (session instanceof GamePublicChatSession) {
            GamePublicChatSession chatSession = (GamePublicChatSession) session;
            Message message = Message.obtain();
            message.what = ImBaseMsgDef.MSG_REMOVE_OFFICIAL_ACCOUNT_MSG;
            message.obj = chatSession.getLastMessage().getReserve2();
            MsgDispatcher.getInstance().sendMessage(message);
        }
    }

    @Override
    public void start(Environment env, ISessionPresenter.ISessionCallback callback) {
        super.start(env, callback);
        // Each id registered here has a matching branch in notify.
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_ENTER_GAME_PUBLIC_SESSION, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_EXIT_GAME_PUBLIC_SESSION, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_SINGLE_MESSAGE, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_OFFICIAL_ACCOUNT_MSG, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_IGNORE_SINGLE_SESSION_UNREAD, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, this);

        // The sub-account fetch is delayed by 2000 ms on the main thread instead of running inside
        // start.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                requestSubAccountInfo();
            }
        }, 2000L);

        // Registers this presenter as an unsubscribe listener on the official-message service
        // handed to the lambda, so onUnsubscribe receives unsubscribe events.
        ServiceManagerProxy.getServiceManager().observeService(IGameOfficialMsgService.class,
            service -> service.addUnSubscribeListener(this));
    }

    @Override
    public void notify(Notification notification) {
        // Single messages may arrive as one bean or as a list; each bean goes through
        // onReceiveImMessage, and any other payload type is ignored.
        if (notification.id == ImNotificationDef.IM_RECEIVE_SINGLE_MESSAGE) {
            Object msgs = notification.extObj;
            if (msgs instanceof ImMessageDBBean) {
                onReceiveImMessage((ImMessageDBBean) msgs);
            } else if (msgs instanceof List) {
                // Elements are passed on as ImMessageDBBean without a per-item type check.
                List<ImMessageDBBean> list = (List<ImMessageDBBean>) msgs;
                if (!list.isEmpty()) {
                    for (ImMessageDBBean msg : list) {
                        onReceiveImMessage(msg);
                    }
                }
            }
        } else if (notification.id == ImNotificationDef.IM_ENTER_GAME_PUBLIC_SESSION) {
            KvoSource data = KvoModuleManager.getModuleData(ImModule.class);
            // When the module data is not an ImModuleData, the step is skipped.
            if (data instanceof ImModuleData) {
                ((ImModuleData) data).mGamePublicSessionUnread.setSuperUnread(false);
            }
        } else if (notification.id == ImNotificationDef.IM_EXIT_GAME_PUBLIC_SESSION) {
            // On leaving the game public area, entrance session "-6" takes its unread count from
            // the module's game public unread counter and is redrawn.
            ChatSession session = getTargetSession("-6");
            if (session instanceof GamePublicEntranceSession) {
                KvoSource data = KvoModuleManager.getModuleData(ImModule.class);
                if (data instanceof ImModuleData) {
                    session.setUnReadCounts(((ImModuleData) data).mGamePublicSessionUnread.getCount());
                }
                // The redraw happens even when the module data was not ImModuleData and the count
                // was left as it was.
                mISessionCallback.updateNormalSession(session);
            }
        } else if (notification.id == ImNotificationDef.IM_RECEIVE_OFFICIAL_ACCOUNT_MSG) {
            // Official-account payloads are converted to ImMessageDBBean first so they take the
            // same path as single messages, including the filter.
            ImMessageDBBean msgDb = ImOasSessionBeanKt.transOasToMsgDb((ImOasSessionBean) notification.extObj);
            onReceiveImMessage(msgDb);
        } else if (notification.id == ImNotificationDef.IM_IGNORE_SINGLE_SESSION_UNREAD) {
            // Only session "-6" is zeroed; the session id carried by the ignore notification is
            // not read here.
            ChatSession session = getTargetSession("-6");
            if (session != null) {
                session.setUnReadCounts(0);
            }
        } else if (notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED) {
            // A login change without a positive uid schedules nothing; otherwise the fetch runs
            // 2000 ms later, as in start.
            if (AccountUtil.getUid() > 0) {
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        requestSubAccountInfo();
                    }
                }, 2000L);
            }
        }
    }

    /**
     * Steps in order: filter, reshape, copy, drop when the session id is empty, report, remove the
     * session keyed on reserve1, then create or update the session keyed on reserve2.
     */
    private void onReceiveImMessage(ImMessageDBBean msg) {
        if (messageFilter(msg)) {
            return;
        }

        ImMessageDBBean transformBean = transformBean(msg);
        ImMessageDBBean copy = ImMessageDBBean.copy(transformBean);
        if (TextUtils.isEmpty(copy.getSessionId())) {
            return;
        }

        OfficialDataReportManager.INSTANCE.reportMsgUp(copy.getReserve1(), copy.getReserve3(),
            "1", mISessionCallback.isShowGamePublicEntrance(),
            0);

        // For a type 45 game message, transformBean has moved reserve5 into reserve1 and the old
        // reserve1 into reserve2, so the session keyed on reserve1 is removed and the one keyed on
        // reserve2 is kept.
        String oldSessionId = Utils.appendGameSessionId(
            copy.getSessionId(), copy.getReserve1());
        ChatSession oldSession = getTargetSession(oldSessionId);
        if (oldSession != null) {
            mISessionCallback.deleteSession(oldSession, true);
        }

        String sessionId = Utils.appendGameSessionId(
            copy.getSessionId(), copy.getReserve2());
        ChatSession session = getTargetSession(sessionId);

        boolean isSendByMe = copy.isSendByMe();
        if (session == null) {
            // A message sent by the current user never creates a session; it only updates one that
            // already exists.
            if (!isSendByMe) {
                session = new GamePublicChatSession(copy);
                mISessionCallback.updateGamePublicSession(session);
            }
        } else {
            session.update(copy);
            mISessionCallback.updateGamePublicSession(session);
        }

        ChatSessionEventReporter.INSTANCE.addReportMessageTimeArrived(session);
    }

    /**
     * Returns true to drop the message: only type 37, or type 45 whose reserveInt1 equals the GAME
     * sub-account type, pass, and null or non-bean input is dropped. Example: type 45 with any
     * other reserveInt1 returns true.
     */
    private boolean messageFilter(Object msg) {
        if (msg instanceof ImMessageDBBean) {
            ImMessageDBBean bean = (ImMessageDBBean) msg;
            if (bean.getMsgType() == 37 ||
                (bean.getMsgType() == 45 &&
                    bean.getReserveInt1() == SAType.GAME.getValue())) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Reshapes type 45 game beans onto the field layout read by the rest of this presenter:
     * reserve5 into reserve1, reserve1 into reserve2, extra into reserve3, reserve4 into content
     * and reserve3 into reserve4. Every other bean is returned as it was passed in.
     */
    private ImMessageDBBean transformBean(ImMessageDBBean oaBean) {
        if (oaBean != null &&
            oaBean.getMsgType() == 45 &&
            oaBean.getReserveInt1() == SAType.GAME.getValue()) {
            String gameId = oaBean.getReserve5();
            String said = oaBean.getReserve1();
            String msgId = oaBean.getExtra();
            String text = oaBean.getReserve4();
            String throughParam = oaBean.getReserve3();
            ImMessageDBBean newBean = ImMessageDBBean.copy(oaBean);
            newBean.setReserve1(gameId);
            newBean.setReserve2(said);
            newBean.setReserve3(msgId);
            newBean.setContent(text);
            newBean.setReserve4(throughParam);
            return newBean;
        }
        return oaBean;
    }
    /**
     * 跳转到游戏主页，游戏下载中则暂停下载
     */
    private void joinGame(GamePublicChatSession gamePublicChatSession) {
        // The tag of the last message is forwarded as "extend" only when non-empty; an empty game
        // id or a game the info service does not know does nothing.
        String gameId = gamePublicChatSession.getLastMessage().getReserve1();
        String extend = gamePublicChatSession.getLastMessage().getTag();
        if (!StringUtils.isEmpty(gameId)) {
            GameInfo mGameInfo = ServiceManagerProxy.getServiceManager()
                .getService(IGameInfoService.class).getGameInfoByGid(gameId);
            if (mGameInfo != null) {
                if (mGameInfo.downloadInfo.isDownloading()) {
                    mGameInfo.downloadInfo.pause();
                } else {
                    Message msg = Message.obtain();
                    msg.what = BaseMsgDef.MSG_GAME_JUMP_MAIN_PAGE;
                    Bundle b = new Bundle();
                    if (!TextUtils.isEmpty(extend)) {
                        b.putString("extend", extend);
                    }
                    // The jump always carries jumpHome false and gameSource "ludo", with the game
                    // id as the message object.
                    b.putBoolean("jumpHome", false);
                    b.putString("gameSource", "ludo");
                    msg.setData(b);
                    msg.obj = gameId;
                    MsgDispatcher.getInstance().sendMessage(msg);
                }
            }
        }
    }

    private String getGameMsgNotifySwitch(ChatSession session) {
        // Unread type 0 is treated as notifications on, so the label offers to close them; any
        // other value offers to open them.
        boolean isOpen = session.getUnReadType() == 0;
        return isOpen ? ResourceUtils.getString(R.string.tips_short_close_msg_notify) :
            ResourceUtils.getString(R.string.tips_short_open_msg_notify);
    }

    /**
     * The GameInfo lookup result is dispatched even when the lookup returns null.
     */
    private void clearAutoDownloadFlag(ChatSession session) {
        if (session instanceof GamePublicChatSession) {
            GamePublicChatSession gamePublicChatSession = (GamePublicChatSession) session;

            String gameId = gamePublicChatSession.getLastMessage().getReserve1();
            if (!StringUtils.isEmpty(gameId)) {
                GameInfo gameInfo = ServiceManagerProxy.getServiceManager()
                    .getService(IGameInfoService.class).getGameInfoByGid(gameId);
                MsgDispatcher.getInstance().sendMessage(BaseMsgDef.MSG_CLEAR_AUTO_DOWNLOAD_GAMEID, gameInfo);
            }
        }
    }

    /**
     * Failure is ignored; the next login change with a positive uid triggers another request.
     */
    private void requestSubAccountInfo() {
        ServiceManagerProxy.getServiceManager()
            .getService(IGameOfficialMsgService.class)
            .getMySubAccounts(new ICommonCallback<GetMySubAccountsResp>() {
                @Override
                public void onSuccess(GetMySubAccountsResp resp, Object... ext) {
                    deleteUnsubscribeSession(resp.infos);
                }

                @Override
                public void onFail(int errCode, String msg, Object... ext) {
                }
            });
    }

    private void deleteUnsubscribeSession(List<SubAccountInfo> subAccountInfoList) {
        // Offline sub-accounts lose their sessions one by one, then the whole list, offline or
        // not, is handed to the callback as SubAccountDBBean rows; an empty or null list does
        // nothing.
        if (!FP.empty(subAccountInfoList)) {
            MLog.info(TAG, "deleteUnsubscribeSession size=%s", subAccountInfoList.size());
            for (SubAccountInfo subAccountInfo : subAccountInfoList) {
                if (subAccountInfo.status == SAInfoStatus.OFFLINE.getValue()) {
                    deleteUnsubscribeSessionInner(subAccountInfo);
                }
            }
            mISessionCallback.deleteUnsubscribeSession(SubAccountDBBean.from(subAccountInfoList));
        }
    }

    private void deleteUnsubscribeSessionInner(SubAccountInfo subAccountInfo) {
        String sessionId = "";
        String gameSessionId = "";
        // Game sub-accounts map to two ids, one built from owner_id and one from sub_account_id;
        // other types map only to the sub-account id and leave gameSessionId empty.
        if (subAccountInfo.sub_account_type == SAType.GAME.getValue()) {
            sessionId = Utils.getMyGamePublicSessionId(subAccountInfo.owner_id);
            gameSessionId = Utils.getOfficialAccountSessionId(subAccountInfo.sub_account_id);
        } else {
            sessionId = Utils.getOfficialAccountSessionId(subAccountInfo.sub_account_id);
        }

        deleteChatSession(sessionId);
        // deleteChatSession skips empty ids, so this call does nothing for non-game sub-accounts.
        deleteChatSession(gameSessionId);
    }

    private void deleteChatSession(String sessionId) {
        if (!StringUtils.isEmpty(sessionId)) {
            MLog.info(TAG, "deleteChatSession sessionId=%s", sessionId);
            ChatSession session = getTargetSession(sessionId);
            if (session != null) {
                mISessionCallback.deleteSession(session, true);
            }
        }
    }

    @Override
    public void onUnsubscribe(String subAccountId, String gameId) {
        if (!StringUtils.isEmpty(gameId)) {
            String sessionId = Utils.getMyGamePublicSessionId(gameId);
            MLog.info(TAG, "onUnsubscribe gameId=%s, sessionId=%s", gameId, sessionId);
            ChatSession session = getTargetSession(sessionId);
            if (session != null) {
                mISessionCallback.deleteSession(session, true);
                clearAutoDownloadFlag(session);
                deleteMsg(session);
            }
        }

        if (!StringUtils.isEmpty(subAccountId)) {
            String sessionId = Utils.getOfficialAccountSessionId(subAccountId);
            MLog.info(TAG, "onUnsubscribe sessionId=%s", sessionId);
            ChatSession session = getTargetSession(sessionId);
            if (session != null) {
                mISessionCallback.deleteSession(session, true);
                clearAutoDownloadFlag(session);
                deleteMsg(session);
            }
        }
    }
}
