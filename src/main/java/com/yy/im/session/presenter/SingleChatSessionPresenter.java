/*
 * Keeps one-to-one chat sessions in step with global notifications. start registers eight
 * notification ids, and notify sends each one to its own branch. Incoming messages pass through
 * onReceiveImMessage, which filters them, copies them, fills in a missing game name, then finds or
 * creates the session and hands it to mISessionCallback as a normal or stranger session. Like and
 * accept-invite events move an existing stranger session into the normal list. Entering or leaving
 * a chat page sets the static ChatSessionViewModel.mCurrentChatUid. Type 62 updates rewrite the
 * last-message text.
 */
package com.yy.im.session.presenter;

import android.text.TextUtils;
import android.view.View;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.channel.base.R;
import com.yy.hiyo.game.base.GameNotificationDef;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.blacklist.IBlacklistService;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.im.model.ChatSession;
import com.yy.im.model.PublicChatSession;
import com.yy.im.model.RechargeAccountChatSession;
import com.yy.im.model.SingleChatSession;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.report.ChatSessionEventReporter;
import com.yy.im.session.ISessionPresenter;
import com.yy.im.session.bean.SessionClzConfig;
import com.yy.im.session.bean.SessionConfig;
import com.yy.im.viewmodel.ChatSessionViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SingleChatSessionPresenter extends BaseSessionPresenter implements INotify {

    private SessionConfig mSessionConfig = new SessionConfig(0, 0);

    private SessionClzConfig mSessionClzConfig = new SessionClzConfig(
            0,
            ImMessageDBBean.class,
            SingleChatSession.class);

    @NotNull
    @Override
    public SessionConfig getSessionConfig() {
        return mSessionConfig;
    }

    /**
     * Only SingleChatSession carries a target uid. The PublicChatSession and
     * RechargeAccountChatSession objects this presenter can create get 0.
     */
    @Override
    public long getUserUid(ChatSession session) {
        if (session instanceof SingleChatSession) {
            return ((SingleChatSession) session).getTargetUid();
        }else {
            return 0L;
        }
    }

    @Override
    public void start(Environment environment, ISessionPresenter.ISessionCallback mISessionCallback) {
        super.start(environment, mISessionCallback);
        // Each id registered here has a matching branch in notify; an id added here without a
        // branch would be received and silently ignored.
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_SINGLE_MESSAGE, this);
        NotificationCenter.getGlobalInstance().register(GameNotificationDef.GAME_ACCEPT_INVITE, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_IGNORE_SINGLE_SESSION_UNREAD, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_ENTER_CHAT_PAGE, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_EXIT_CHAT_PAGE, this);
        NotificationCenter.getGlobalInstance().register(GameNotificationDef.GAME_RESULT_LIKE, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_LIKE_PROFILE, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_UPDATE_MSG, this);
    }

    @Override
    public void notify(Notification notification) {
        if (notification.id == ImNotificationDef.IM_RECEIVE_SINGLE_MESSAGE) {
            // The payload is either one message or a list of messages. Any other type, or an empty
            // list, is dropped without effect.
            Object msgs = notification.extObj;
            if (msgs instanceof ImMessageDBBean) {
                onReceiveImMessage((ImMessageDBBean) msgs);
            } else if (msgs instanceof List) {
                // Each element is treated as an ImMessageDBBean and goes through the same path as
                // a single message, in list order.
                List<ImMessageDBBean> list = (List<ImMessageDBBean>) msgs;
                if (!list.isEmpty()) {
                    for (ImMessageDBBean msg : list) {
                        onReceiveImMessage(msg);
                    }
                }
            }
        } else if (notification.id == GameNotificationDef.GAME_ACCEPT_INVITE) {
            // extObj is the other user's uid. It is combined with the own uid to find the session.
            // A missing session, or one that is not a stranger chat, is left alone.
            ChatSession session = getTargetSession(Utils.getSessionId(AccountUtil.getUid(), (long) notification.extObj));
            if (mISessionCallback != null && session != null && session.isStrangerChat()) {
                // The session is removed first and then re-added as normal, so it ends up in the
                // normal list only.
                mISessionCallback.deleteSession(session, false);
                mISessionCallback.updateNormalSession(session);
            }
        } else if (notification.id == ImNotificationDef.IM_IGNORE_SINGLE_SESSION_UNREAD) {
            if (notification.extObj instanceof String && mISessionCallback != null) {
                mISessionCallback.ignoreUnRead((String) notification.extObj);
            }
        } else if (notification.id == ImNotificationDef.IM_ENTER_CHAT_PAGE) {
            if (notification.extObj instanceof Long && mISessionCallback != null) {
                // The open chat partner is kept in a static field shared with
                // ChatSessionViewModel, and the unread count of that conversation is cleared at
                // once. IM_EXIT_CHAT_PAGE resets the field to 0.
                ChatSessionViewModel.mCurrentChatUid = (Long) notification.extObj;
                mISessionCallback.ignoreUnRead(Utils.getSessionId(ChatSessionViewModel.mCurrentChatUid, AccountUtil.getUid()));
            }
        } else if (notification.id == ImNotificationDef.IM_EXIT_CHAT_PAGE) {
            ChatSessionViewModel.mCurrentChatUid = 0L;
        } else if (notification.id == GameNotificationDef.GAME_RESULT_LIKE || notification.id == ImNotificationDef.IM_LIKE_PROFILE) {
            if (notification.extObj instanceof Long && mISessionCallback != null) {
                long targetUid = (long) notification.extObj;
                String sessionId = Utils.getSessionId(AccountUtil.getUid(), targetUid);
                ChatSession session = getTargetSession(sessionId);
                if (session != null && session.isStrangerChat()) {
                    mISessionCallback.deleteSession(session, false);
                    mISessionCallback.updateNormalSession(session);
                }
            }
        } else if (notification.id == ImNotificationDef.IM_UPDATE_MSG && notification.extObj instanceof ImMessageDBBean) {
            ImMessageDBBean msgBean = (ImMessageDBBean) notification.extObj;
            // Only type 62 updates reach updateRevokedMsg; updates of any other type are ignored
            // here.
            if (msgBean.getMsgType() == 62) {
                updateRevokedMsg(msgBean);
            }
        }
    }

    private void onReceiveImMessage(ImMessageDBBean msg) {
        // Dropped messages never create, update or report a session.
        if (messageFilter(msg)) return;
        MLog.debug("SingleChatSessionPresenter", "onReceiveImMessage message uid: %d toUserId: %d, content: %s", msg.getUid(), msg.getToUserId(), msg.getContent());
        // The session is built from the copy. The game-name fix-up below and the strategy types
        // are written to or read from the original msg.
        ImMessageDBBean copy = ImMessageDBBean.copy(msg);
        if (TextUtils.isEmpty(copy.getSessionId())) {
            return;
        }

        // A game message (content type 6) with no game name looks the name up by game id. If no
        // name is found, the whole message is dropped and no session is touched.
        if (copy.getContentType() == 6 && copy.getExtObj() instanceof GameMessageModel) {
            GameMessageModel model = (GameMessageModel) msg.getExtObj();
            if (TextUtils.isEmpty(model.getGameName())) {
                GameInfo info = ServiceManagerProxy.getServiceManager().getService(IGameInfoService.class).getGameInfoByGid(model.getGameId());
                if (info != null && !TextUtils.isEmpty(info.getGname())) {
                    model.setGameName(info.getGname());
                    msg.setExtObj(model);
                } else {
                    return;
                }
            }
        }

        String sessionId = copy.getSessionId();
        ChatSession session = getTargetSession(sessionId);
        boolean isSendByMe = copy.isSendByMe();
        if (session == null) {
            long uid;
            if (isSendByMe) {
                uid = copy.getToUserId();
            } else {
                uid = copy.getUid();
            }
            // Uids 10 and 14 produce PublicChatSession, and 13 produces
            // RechargeAccountChatSession. Both always go to the normal list.
            if (uid == 10L || uid == 14L) {
                session = new PublicChatSession(copy);
                mISessionCallback.updateNormalSession(session);
            } else if (uid == 13L) {
                session = new RechargeAccountChatSession(copy);
                mISessionCallback.updateNormalSession(session);
            } else {
                session = new SingleChatSession(copy);
                if (!isSendByMe && !checkStrangerSession(session)) {
                    mISessionCallback.updateStrangerSession(session);
                } else {
                    mISessionCallback.updateNormalSession(session);
                }
            }
        } else {
            session.update(copy);
            if (session.isStrangerChat()) {
                if (isSendByMe) {
                    mISessionCallback.deleteSession(session, false);
                    mISessionCallback.updateNormalSession(session);
                    mISessionCallback.updateNormalSession(getTargetSession("-3"));
                } else {
                    mISessionCallback.updateStrangerSession(session);
                }
            } else {
                mISessionCallback.updateNormalSession(session);
            }
        }

        // Single chats get the data-change listener bound, their online state requested, and the
        // strategy types copied from the incoming message.
        if (session instanceof SingleChatSession && mISessionCallback != null) {
            ((SingleChatSession) session).bindData(mISessionCallback.getISingleChatDataChange());
            mISessionCallback.getSessionOnlineState(session);
            ((SingleChatSession) session).setStrategyType(msg.getStrategyType());
            ((SingleChatSession) session).setNewGuideStrategyType(msg.getNewGuideStrategyType());

        }
        // Every message that gets this far is reported, whichever list it went to.
        ChatSessionEventReporter.INSTANCE.addReportMessageTimeArrived(session);
    }

    //是否是已关注
    private boolean checkStrangerSession(ChatSession session) {
        // The relation is read locally by the session uid. A true result means followed, which
        // keeps the session out of the stranger list in onReceiveImMessage.
        IRelationService mService = ServiceManagerProxy.getServiceManager().getService(IRelationService.class);
        RelationInfo mRelation = mService.getRelationLocal(session.getUid());
        return mRelation.isFollow() ? true : false;
    }

    private void updateRevokedMsg(ImMessageDBBean msgBean) {
        ChatSession targetSession = getTargetSession(msgBean.getSessionId());
        if (targetSession == null) {
            return;
        }
        // The update is applied only when it matches the session's current last message. Own
        // messages match on clientSendTime and others on sendTime; an older message leaves the
        // list unchanged.
        ImMessageDBBean lastMessage = (ImMessageDBBean) targetSession.getLastMessage();
        boolean isLastestMessage = false;
        if (lastMessage.isSendByMe()) {
            isLastestMessage = lastMessage.getClientSendTime() == msgBean.getClientSendTime();
        } else {
            isLastestMessage = lastMessage.getSendTime() == msgBean.getSendTime();
        }
        if (isLastestMessage) {
            if (lastMessage.isSendByMe()) {
                // Own messages get a fixed string. Others get a string formatted with the sender's
                // nick, or with "" when the user service or the user info is missing.
                lastMessage.setContent(ResourceUtils.getString(R.string.im_revoked_msg_by_me));
            } else {
                IUserInfoService service = ServiceManagerProxy.getService(IUserInfoService.class);
                UserInfoKS info = null;
                if (service != null) {
                    info = service.getUserInfo(lastMessage.getUid());
                }
                String nick = "";
                if (info != null) {
                    nick = info.nick;
                }
                lastMessage.setContent(StringUtils.format(ResourceUtils.getString(R.string.im_revoked_msg_by_other), nick));
            }
            // The subtitle is set to the new text so the list entry shows it once the session is
            // pushed to the normal list.
            targetSession.setSubTitle(lastMessage.getContent());
            if (mISessionCallback != null) {
                mISessionCallback.updateNormalSession(targetSession);
            }
        }
    }

    private boolean messageFilter(Object msg) {
        if (msg == null) return true;

        if (msg instanceof ImMessageDBBean) {
            ImMessageDBBean bean = (ImMessageDBBean) msg;
            boolean isSendByMe = bean.isSendByMe();

            if (bean.getMsgType() == 5 && isSendByMe) {
                return true;
            }

            // These seven types are dropped in both directions.
            if (bean.getMsgType() == 37 || bean.getMsgType() == 42 || bean.getMsgType() == 45 || bean.getMsgType() == 47 || bean.getMsgType() == 48 || bean.getMsgType() == 70 || bean.getMsgType() == 76) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void updateUserOnline(ChatSession session, UserOnlineDBBean bean) {
        super.updateUserOnline(session, bean);
        // The online bean is stored on the session and then notifyChange is called so observers
        // see it.
        session.setUserOnlineDBBean(bean);
        session.notifyChange();
    }

    @Override
    public boolean isStrangerChat(ChatSession session) {
        // A sessionFrom of "1", set by StrangerSessionPresenter on match-created sessions, marks a
        // stranger chat before the base check runs.
        if (session != null && "1".equals(session.getSessionFrom()))
            return true;

        return super.isStrangerChat(session);
    }

    @Override
    public SessionClzConfig getSessionClzConfig() {
        return mSessionClzConfig;
    }

    @Override
    public void handleClickItem(ChatSession chatSession, View v, int position, int from) {
        super.handleClickItem(chatSession, v, position, from);

        long uid = chatSession.getUid();

        // A session without a usable uid cannot open a page, so it is logged and deleted from
        // ImModule instead.
        if (uid <= 0) {
            MLog.info("SingleChatSessionPresenter", "handleClickItem uid is <=0 chat:%s", chatSession);
            ImModule imModule = KvoModuleManager.getModule(ImModule.class);
            imModule.deleteSession(chatSession.getSessionId());
            return;
        }

        ImPageSourceData imPageBean = new ImPageSourceData(uid, 4);
        // The page opens only when ImService is registered; otherwise the click has no further
        // effect.
        if (ServiceManagerProxy.getService(ImService.class) != null) {
            ServiceManagerProxy.getService(ImService.class).openImPage(imPageBean);
        }
    }

    @Override
    public boolean filter(ChatSession session) {
        boolean isBlack;
        // Returns true only for a SingleChatSession whose target uid is on the blacklist. Any
        // other session type returns false.
        if (session instanceof SingleChatSession) {
            long targetUid = ((SingleChatSession) session).getTargetUid();
            IServiceManager sm = ServiceManagerProxy.getServiceManager();
            IBlacklistService blacklistService = sm.getService(IBlacklistService.class);
            isBlack = blacklistService.isInBlacklist(targetUid).getInBlacklist();
        } else {
            isBlack = false;
        }

        return isBlack;
    }
}
