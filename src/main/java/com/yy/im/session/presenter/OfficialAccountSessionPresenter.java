package com.yy.im.session.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.callback.ICommonCallback;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.data.SubAccountDBBean;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.IYYUriService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.dialog.frame.DialogId;
import com.yy.framework.core.ui.dialog.popmenu.ButtonItem;
import com.yy.hiyo.game.service.IGameOfficialMsgService;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.mixmodule.base.MixBaseMsgDef;
import com.yy.im.ImEventReporter;
import com.yy.im.ImModuleData;
import com.yy.im.R;
import com.yy.im.hiido.OfficialDataReportManager;
import com.yy.im.model.ChatSession;
import com.yy.im.model.OfficialAccountChatSession;
import com.yy.im.model.OfficialAccountEntranceSession;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.ihago.base.api.subaccount.SAType;

/**
 * Session presenter for official-account conversations. It fills each incoming official message
 * with the sub-account name and icon, then creates or updates the matching session row.
 */
public class OfficialAccountSessionPresenter extends BaseSessionPresenter {

    private static final String TAG = "OfficialAccountSessionPresenter";
    private SessionConfig mSessionConfig = new SessionConfig(0, 0);
    private SessionClzConfig mSessionClzConfig = new SessionClzConfig(13,
            ImMessageDBBean.class, OfficialAccountChatSession.class);

    /**
     * Sub-account info keyed by sub-account id. Background loads write to it while main-thread
     * callbacks read it, so it needs a concurrent map. Entries with an empty id are never stored.
     */
    private Map<String, SubAccountDBBean> mSubAccountDBBeanMap = new ConcurrentHashMap<>();

    @Override
    public void start(Environment environment, ISessionPresenter.ISessionCallback sessionCallback) {
        super.start(environment, sessionCallback);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_SINGLE_MESSAGE, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_ENTER_OFFICIAL_ACCOUNT_SESSION, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_EXIT_OFFICIAL_ACCOUNT_SESSION, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_OFFICIAL_ACCOUNT_MSG, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_IGNORE_SINGLE_SESSION_UNREAD, this);

        // Preloads every global sub-account record into the cache so later messages can skip the
        // per-message DB and network lookups. The load is async, so messages arriving before it
        // finishes take the slower path.
        getSubAccountInfoDb();
    }

    @Override
    public void notify(Notification notification) {
        // Payload may be a single bean or a list of beans. Any other type is ignored. Each message
        // runs through onReceiveImMessage, which applies its own filter.
        if (notification.id == ImNotificationDef.IM_RECEIVE_SINGLE_MESSAGE) {
            Object msgs = notification.extObj;
            if (msgs instanceof ImMessageDBBean) {
                onReceiveImMessage((ImMessageDBBean) msgs);
            } else if (msgs instanceof List) {
                List<ImMessageDBBean> list = (List<ImMessageDBBean>) msgs;
                if (list.isEmpty()) {
                    return;
                }
                for (ImMessageDBBean msg : list) {
                    onReceiveImMessage(msg);
                }
            }
        } else if (notification.id == ImNotificationDef.IM_ENTER_OFFICIAL_ACCOUNT_SESSION) {
            KvoSource moduleData = KvoModuleManager.getModuleData(ImModule.class);
            if (moduleData instanceof ImModuleData) {
                ((ImModuleData) moduleData).mOfficialAccountSessionUnread.setSuperUnread(false);
            }
        } else if (notification.id == ImNotificationDef.IM_EXIT_OFFICIAL_ACCOUNT_SESSION) {
            // Session id "-8" is the official-account entrance row. On leaving the
            // official-account page, its unread count is resynced from the module data before the
            // row is refreshed.
            ChatSession session = getTargetSession("-8");
            if (session instanceof OfficialAccountEntranceSession) {
                KvoSource moduleData = KvoModuleManager.getModuleData(ImModule.class);
                if (moduleData instanceof ImModuleData) {
                    session.setUnReadCounts(((ImModuleData) moduleData).mOfficialAccountSessionUnread.getCount());
                }
                mISessionCallback.updateNormalSession(session);
            }
        } else if (notification.id == ImNotificationDef.IM_RECEIVE_OFFICIAL_ACCOUNT_MSG) {
            // Official-account payloads are converted to the common message bean so they go
            // through the same filter and enrichment path as single messages.
            ImMessageDBBean msgDb = ImOasSessionBeanKt.transOasToMsgDb((ImOasSessionBean) notification.extObj);
            onReceiveImMessage(msgDb);
        } else if (notification.id == ImNotificationDef.IM_IGNORE_SINGLE_SESSION_UNREAD) {
            // Session id "-6" has its unread count cleared. The id carried in the notification is
            // not read here.
            ChatSession session = getTargetSession("-6");
            if (session != null) {
                session.setUnReadCounts(0);
            }
        }
    }

    /**
     * Rejected or session-less messages are dropped before any work is done. The bean is copied so
     * the name and icon writes below never touch the caller's instance.
     */
    private void onReceiveImMessage(ImMessageDBBean msg) {
        if (messageFilter(msg)) {
            return;
        }
        if (TextUtils.isEmpty(msg.getSessionId())) {
            return;
        }
        final ImMessageDBBean copy = ImMessageDBBean.copy(msg);
        final String said = copy.getReserve1();
        final int type = copy.getReserveInt1();
        // For type 3 the sub-account id itself is the reporting id. Other types report reserve5
        // instead.
        final String gid = (type == 3)?said:copy.getReserve5();

        OfficialDataReportManager.INSTANCE.reportMsgUp(gid,
                copy.getExtra(), String.valueOf(copy.getReserveInt1()),
                mISessionCallback.isShowOfficialAccountEntrance(), 0);

        // Lookup order is memory cache, then the per-user DB box, then the network. Only a network
        // hit is added to the in-memory map; a DB hit is not cached.
        if (mSubAccountDBBeanMap.containsKey(said)) {
            SubAccountDBBean cacheBean = mSubAccountDBBeanMap.get(said);
            if (cacheBean != null) {
                MLog.info(TAG, "from cache %s", cacheBean.name);
                // Type 3 keeps its own name and icon when served from the cache. The DB and
                // network paths below overwrite them for every type.
                if (type != 3) {
                    copy.setReserve3(cacheBean.iconUrl);
                    copy.setReserve2(cacheBean.name);
                }
                updateChatSession(copy);
            }
        } else {
            getSubAccountInfoFromDb(said, subAccountDBBean -> {
                if (subAccountDBBean != null) {
                    MLog.info(TAG, "from db %s", subAccountDBBean.name);
                    copy.setReserve2(subAccountDBBean.name);
                    copy.setReserve3(subAccountDBBean.iconUrl);
                    updateChatSession(copy);
                } else {
                    getSubAccountInfo(said, subAccountBean -> {
                        if (subAccountBean != null) {
                            MLog.info(TAG, "from network %s", subAccountBean.name);
                            copy.setReserve2(subAccountBean.name);
                            copy.setReserve3(subAccountBean.iconUrl);
                            updateChatSession(copy);
                            mSubAccountDBBeanMap.put(said, SubAccountDBBean.copy(subAccountBean));
                        }
                        // Runs even when the network returned null, so addItem may receive null.
                        // The write goes to the global box, while the DB lookup above reads the
                        // per-user box.
                        YYTaskExecutor.execute(() -> {
                            MyBox<SubAccountDBBean> accountBox =
                                    ServiceManagerProxy.getServiceManager()
                                            .getService(IDBService.class)
                                            .boxForGlobal(SubAccountDBBean.class);
                            if (accountBox != null) {
                                accountBox.addItem(subAccountBean);
                            }
                        });
                    });
                }
            });
        }
    }

    /**
     * Returns true to drop. Only message type 45 with an Activity or GAME_ALL sub-account type
     * passes; everything else, including non-bean input, is filtered out.
     */
    private boolean messageFilter(Object msg) {
        if (msg instanceof ImMessageDBBean) {
            ImMessageDBBean bean = (ImMessageDBBean) msg;
            if (bean.getMsgType() == 45) {
                if (bean.getReserveInt1() == SAType.Activity.getValue()
                        || bean.getReserveInt1() == SAType.GAME_ALL.getValue()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Single-id batch request. Only the first result is used. On an empty result or a failure the
     * callback is never called, so that message produces no session update.
     */
    private void   getSubAccountInfo(String id, IGetSubAccountCallback callback) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        ServiceManagerProxy.getServiceManager().getService(IGameOfficialMsgService.class)
                .batchGetSubAccountInfo(ids, new ICommonCallback<List<SubAccountDBBean>>() {
                    @Override
                    public void onSuccess(List<SubAccountDBBean> subAccountInfos, Object... ext) {
                        if (!FP.empty(subAccountInfos)) {
                            SubAccountDBBean subAccountDBBean = subAccountInfos.get(0);
                            if (callback != null) {
                                callback.onGetSubAccountInfo(subAccountDBBean);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg, Object... ext) {
                        MLog.info(TAG, "onFail errCode=%s,msg=%s",errCode,msg);
                    }
                });
    }

    /**
     * Scans every row in the per-user box for a matching id. The callback always runs on the main
     * thread, with null when nothing matched. If the box is unavailable, the callback is never
     * invoked.
     */
    private void getSubAccountInfoFromDb(String said, IGetSubAccountCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MyBox<SubAccountDBBean> messageBox = ServiceManagerProxy.getServiceManager()
                        .getService(IDBService.class).boxForCurUser(SubAccountDBBean.class);
                if (messageBox == null) {
                    return;
                }
                messageBox.getAll(datas -> {
                    SubAccountDBBean findBean = null;
                    for (SubAccountDBBean dbBean : datas) {
                        if (StringUtils.isEmpty((dbBean.subAccountId))) {
                            continue;
                        }
                        if (dbBean.subAccountId.equals(said)) {
                            findBean = SubAccountDBBean.copy(dbBean);
                            break;
                        }
                    }

                    SubAccountDBBean finalFindBean = findBean;
                    YYTaskExecutor.postToMainThread(() -> {
                        if (callback != null) {
                            callback.onGetSubAccountInfo(finalFindBean);
                        }
                    });
                });
            }
        };
        YYTaskExecutor.execute(runnable);
    }

    interface IGetSubAccountCallback {
        void onGetSubAccountInfo(SubAccountDBBean subAccountDBBean);
    }

    private void getSubAccountInfoDb() {
        //获取所有官方账号SubAccountInfo缓存起来,用来填充游戏官方账号头像和名称
        Runnable runnable = () -> {
            MyBox<SubAccountDBBean> messageBox = ServiceManagerProxy.getServiceManager()
                    .getService(IDBService.class).boxForGlobal(SubAccountDBBean.class);
            if (messageBox == null) {
                return;
            }
            messageBox.getAll(datas -> {
                for (SubAccountDBBean dbBean : datas) {
                    if (StringUtils.isEmpty((dbBean.subAccountId))) {
                        continue;
                    }
                    mSubAccountDBBeanMap.put(dbBean.subAccountId, SubAccountDBBean.copy(dbBean));
                }
            });
        };
        YYTaskExecutor.execute(runnable);
    }

    /**
     * The row id combines the session id with the sub-account id, so each sub-account gets its own
     * row. A message sent by me never creates a new row; it can only update an existing one.
     */
    private void updateChatSession(ImMessageDBBean msgBean) {
        String sessionId = Utils.appendGameSessionId(msgBean.getSessionId(), msgBean.getReserve1());
        ChatSession session = getTargetSession(sessionId);

        boolean isSendByMe = msgBean.isSendByMe();
        if (session == null) {
            if (!isSendByMe) {
                session = new OfficialAccountChatSession(msgBean);
                mISessionCallback.updateOfficialAccountSession(session);
            }
        } else {
            session.update(msgBean);
            mISessionCallback.updateOfficialAccountSession(session);
        }
        // Reached even when no row exists, so the reporter may be given null.
        ChatSessionEventReporter.INSTANCE.addReportMessageTimeArrived(session);
    }

    @Override
    public void handleClickItem(ChatSession chatSession, View v, int position, int from) {
        super.handleClickItem(chatSession, v, position, from);
        // A session of any other type would throw ClassCastException here before the null check
        // runs.
        OfficialAccountChatSession officialAccountChatSession = (OfficialAccountChatSession) chatSession;
        if (officialAccountChatSession == null || officialAccountChatSession.getLastMessage() == null) {
            return;
        }
        ImMessageDBBean bean =officialAccountChatSession.getLastMessage();
        if(bean==null || TextUtils.isEmpty(bean.getJumpUrl())){
            return;
        }
        boolean entryPage = mISessionCallback.isShowGamePublicEntrance();
        int type = officialAccountChatSession.getLastMessage().getReserveInt1();
        // Page 2 when the game public entrance is shown, otherwise 1. Type 3 with unread messages
        // overrides this to page 5 further down.
        int page = entryPage? 2: 1;
        // Jump type 2 opens the official-account window unless the AB test direct-jump branch
        // applies. Any other jump type always goes straight to the URL.
        if (bean.getJumpType() == 2) {
            //AB实验命中且该类型会话有未读消息时，直接触发跳转
            if (NAB.B.equals(NewABDefine.GAME_OFFICIAL_IM_ROUTER.getTest())
                    && type==3
                    && chatSession.getUnReadCounts()>0) {

                ServiceManagerProxy.getServiceManager().getService(IYYUriService.class)
                        .handleUriString(bean.getJumpUrl());
            } else {
                // For type 3 the icon is cleared and the name is replaced with the shared game-all
                // label on the session's last message, before the window config is built from it.
                if (type==3) {
                    bean.setReserve3("");
                    bean.setReserve2(ResourceUtils.getString(R.string.chat_session_game_all_name));
                }
                Message message = Message.obtain();
                message.what = ImBaseMsgDef.MSG_OPEN_OFFICIAL_ACCOUNT_WINDOW;
                AosConfig config = AosConfig.fromAction(bean);
                if (config != null) {
                    message.obj = config;
                    MsgDispatcher.getInstance().sendMessage(message);
                } else{
                    MLog.error(TAG,"config is null");
                }
            }
        } else {
            ServiceManagerProxy.getServiceManager().getService(IYYUriService.class)
                    .handleUriString(bean.getJumpUrl());
        }

        int satype = bean.getReserveInt1();
        String said = bean.getReserve1();
        // Unread count is read after navigation. Nothing in this method clears it, so it still
        // reflects the count at click time.
        if (satype == 3 && chatSession.getUnReadCounts()>0) {
            page = 5;
            entryPage = false;
        }

        OfficialDataReportManager.INSTANCE.reportMsgClick(
                (satype == 3)?said:bean.getReserve5(),
                bean.getExtra(), String.valueOf(type),
                entryPage, page, bean.getJumpType());
    }

    @Override
    public void handleLongClickItem(ChatSession chatSession, View v, int position, int from) {
        showDialogBottom(chatSession);
    }

    /**
     * Builds the long-press menu. Single chats get delete, plus ignore when unread. Official
     * accounts get the full set. Other session types only get ignore, and no menu is shown when
     * nothing is unread.
     */
    private void showDialogBottom(ChatSession session) {
        List<ButtonItem> buttonList = new ArrayList<>();

        final ButtonItem deleteButton = getCommonDeleteBtnItem(() -> {
            ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "1");
            KvoModuleManager.getModule(ImModule.class).deleteSession(session.getSessionId());
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));
            reportDeleteClick(session);
            deleteMsg(session);
        });

        final ButtonItem ignoreButton = new ButtonItem(ResourceUtils.getString(R.string.button_ignore_unread),
                () -> {
                    ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "2");
                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_IGNORE_SINGLE_SESSION_UNREAD, session.getSessionId()));
                });

        if (session instanceof SingleChatSession) {
            buttonList.add(deleteButton);
            if(session.getUnReadCounts()>0){
                buttonList.add(ignoreButton);
            }
        } else if (session instanceof OfficialAccountChatSession) {
            OfficialAccountChatSession officialAccountChatSession = (OfficialAccountChatSession) session;
            // Assumes the official session always has a last message; a null one throws here when
            // the menu is opened.
            String subAccountId = officialAccountChatSession.getLastMessage().getReserve1();
            final int type = officialAccountChatSession.getLastMessage().getReserveInt1();
            final String gid = officialAccountChatSession.getLastMessage().getReserve5();

            ButtonItem enterButton = new ButtonItem(ResourceUtils.getString(R.string.btn_enter_activity),
                    () -> {
                        ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "8");
                        session.setUnReadCounts(0);
                        KvoModuleManager.getModule(ImModule.class).updateSession(session.getSessionId());
                        ServiceManagerProxy.getServiceManager().getService(IYYUriService.class)
                                .handleUriString(officialAccountChatSession.getLastMessage().getJumpUrl());
                        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));
                        ImEventReporter.INSTANCE.reportEnterGameClick(gid);
                    });

            ButtonItem unFollowButton = new ButtonItem(ResourceUtils.getString(R.string.tips_short_unfollow),
                    () -> {
                        ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "7");
                        ServiceManagerProxy.getServiceManager().getService(IGameOfficialMsgService.class)
                                .unSubscribe(subAccountId, "", null);
                        KvoModuleManager.getModule(ImModule.class).deleteSession(session.getSessionId());
                        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));
                        OfficialDataReportManager.INSTANCE.reportMsgBackClick(subAccountId,
                                officialAccountChatSession.getLastMessage().getExtra(),
                                String.valueOf(type));
                        ImEventReporter.INSTANCE.reportUnFollowClick(gid);
                        deleteMsg(session);
                    });

            ButtonItem feedbackButton = new ButtonItem(ResourceUtils.getString(R.string.tips_short_qus_fb),
                    () -> {
                        ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "6");
                        String feedbackContent = "";
                        if (mSubAccountDBBeanMap.containsKey(subAccountId)) {
                            SubAccountDBBean subAccountDBBean = mSubAccountDBBeanMap.get(subAccountId);
                            if (subAccountDBBean != null) {
                                feedbackContent = mSubAccountDBBeanMap.get(subAccountId).name;
                            }
                        }
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("feedback_content", feedbackContent);
                        message.what = MixBaseMsgDef.SHOW_WINDOW_FEEDBACK;
                        message.arg1 = 5;
                        message.arg2 = 11;
                        message.setData(bundle);
                        MsgDispatcher.getInstance().sendMessage(message);
                        ImEventReporter.INSTANCE.reportFeedbackClick(gid);
                    });

            // Unread type 0 means notifications are on. Tapping flips it, and notify=false is sent
            // to the server to turn on do-not-disturb.
            ButtonItem msgNotifyButton = new ButtonItem(getGameMsgNotifySwitch(session), () -> {
                // 切换消息通知开关
                boolean notify;
                if (session.getUnReadType() == 0) {
                    ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "4");
                    session.setUnReadType(1);
                    notify = false;
                } else {
                    ChatSessionEventReporter.INSTANCE.reportLongPressClick(session, "5");
                    session.setUnReadType(0);
                    notify = true;
                }

                KvoModuleManager.getModule(ImModule.class).updateSession(session.getSessionId());
                KvoModuleManager.getModule(ImModule.class).updateGamePublicSession(session);
                // 发通知更新红点
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE));

                // req下发,notify:true,不做免打扰
                ServiceManagerProxy.getServiceManager().getService(IGameOfficialMsgService.class)
                        .doNotDisturb(subAccountId, notify);
                ImEventReporter.INSTANCE.reportTurnOffNotificationClick(gid);
            });

            //GAME_ALL类型不显示进入、反馈按钮
            if (type != SAType.GAME_ALL.getValue()) {
                buttonList.add(enterButton);
            }
            buttonList.add(deleteButton);
            buttonList.add(msgNotifyButton);

            if (type != SAType.GAME_ALL.getValue()) {
                buttonList.add(feedbackButton);
            }
            buttonList.add(unFollowButton);

            ButtonItem stickTopButton = new ButtonItem(ResourceUtils.getString(session.isStickTop() ?
                    R.string.btn_msg_cancel_stick_top : R.string.btn_msg_stick_top), () -> {

                // The report code is chosen after the flip: "10" when the row is now pinned, "9"
                // when it was unpinned.
                session.setStickTop(!session.isStickTop());

                KvoModuleManager.getModule(ImModule.class).updateSession(session);

                ChatSessionEventReporter.INSTANCE.reportLongPressClick(session,
                        session.isStickTop() ? "10" : "9");
            });
            buttonList.add(stickTopButton);
        } else {
            // 不是单聊或游戏消息不删除不显示
            if(session.getUnReadCounts()<=0){
                return;
            }
            buttonList.add(ignoreButton);
        }

        mDialogLinkManager.showCommonPopupDialog(DialogId.GamePublicSessonButtonDialog, buttonList, true, true);
    }

    private void reportDeleteClick(ChatSession session) {
        if (session instanceof OfficialAccountChatSession) {
            OfficialAccountChatSession chatSession = (OfficialAccountChatSession) session;
            String gid = chatSession.getLastMessage().getReserve5();
            ImEventReporter.INSTANCE.reportDeleteClick(gid);
        }
    }

    /**
     * 删除官方消息
     */
    private void deleteMsg(ChatSession session) {
        if (session.getLastMessage() instanceof ImMessageDBBean) {
            ImMessageDBBean imMessageDBBean = (ImMessageDBBean) session.getLastMessage();
            Message message = Message.obtain();
            message.what = ImBaseMsgDef.MSG_REMOVE_OFFICIAL_ACCOUNT_MSG;
            message.obj = imMessageDBBean.getReserve1();
            MsgDispatcher.getInstance().sendMessage(message);
        }
    }

    private String getGameMsgNotifySwitch(ChatSession session) {
        final boolean isOpen = session.getUnReadType() == 0;
        return isOpen ?
                ResourceUtils.getString(R.string.tips_short_close_msg_notify) :
                ResourceUtils.getString(R.string.tips_short_open_msg_notify);
    }

    @Override
    public SessionConfig getSessionConfig() {
        return mSessionConfig;
    }

    @Override
    public long getUserUid(ChatSession session) {
        // Official sessions are not tied to a user uid.
        return 0;
    }

    @Override
    public SessionClzConfig getSessionClzConfig() {
        return mSessionClzConfig;
    }

}
