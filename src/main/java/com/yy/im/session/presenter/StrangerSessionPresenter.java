/*
 * Manages stranger chats and the stranger entrance entry with id "-3". start registers for the
 * enter and exit stranger-session notifications and adds a game-match listener to the game center
 * service. A successful match becomes a synthetic incoming message from the opponent. That message
 * updates an existing stranger session, or creates a new SingleChatSession marked with sessionFrom
 * "1", in the stranger list. Entering the stranger page clears the superUnread flag. Leaving it
 * copies the stranger unread count onto the entrance session and refreshes that session.
 */
package com.yy.im.session.presenter;

import android.view.View;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.im.Utils;
import com.yy.im.ImModuleData;
import com.yy.im.R;
import com.yy.im.model.ChatSession;
import com.yy.im.model.SingleChatSession;
import com.yy.im.model.StrangerEntranceSession;
import com.yy.im.model.StrangerMessage;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.report.ChatSessionEventReporter;
import com.yy.im.session.ISessionPresenter;
import com.yy.im.session.bean.SessionClzConfig;
import com.yy.im.session.bean.SessionConfig;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

public class StrangerSessionPresenter extends BaseSessionPresenter {
    private static final String TAG = "StrangerSessionPresenter";
    private SessionConfig mSessionConfig = new SessionConfig(1, 0);

    private SessionClzConfig mSessionClzConfig = new SessionClzConfig(
            4,
            StrangerMessage.class,
            StrangerEntranceSession.class);

    /**
     * Only onMatchFinish acts; the prepare and start callbacks are empty.
     */
    private IMatchGameLifecycle mMatchGameLifecycle = new IMatchGameLifecycle() {
        @Override
        public void prepareGameMatch(GameInfo ginfo, @Nonnull GameMatchContext matchConfig) {

        }

        @Override
        public void onGameMatchStart(GameInfo info, @Nonnull GameMatchContext matchConfig) {

        }

        @Override
        public void onMatchFinish(GameInfo gameInfo, @Nonnull GameMatchContext matchContext, int result) {
            // Only result 0 with a game mode other than 7 is turned into a GameModel for
            // handleGameEvent. Every other outcome is ignored.
            if (result == 0) {
                if (gameInfo.getGameMode() == 7) {
                    return;
                }

                GameModel matchGameModel = matchContext.update2GameModel(gameInfo);
                handleGameEvent(matchGameModel);
            }
        }
    };

    @Override
    public long getUserUid(@NotNull ChatSession session) {
        if (session instanceof SingleChatSession) {
            return ((SingleChatSession) session).getTargetUid();
        }else {
            return 0L;
        }
    }

    @Override
    public SessionClzConfig getSessionClzConfig() {
        return mSessionClzConfig;
    }

    @Override
    public void handleClickItem(ChatSession chatSession, View v, int position, int from) {
        super.handleClickItem(chatSession, v, position, from);
    }

    @Override
    protected void clearUnRead(ChatSession session) {
        // Unread is cleared only through the callback, keyed by the session id.
        mISessionCallback.ignoreUnRead(session.getSessionId());
    }

    @Override
    public void start(Environment environment, ISessionPresenter.ISessionCallback mISessionCallback) {
        super.start(environment, mISessionCallback);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_ENTER_STRANGER_SESSION, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_EXIT_STRANGER_SESSION, this);
        // Without this registration, match results never reach mMatchGameLifecycle and no match
        // sessions are created.
        ServiceManagerProxy.getServiceManager().getService(IGameCenterService.class).registerGameMatchEvent(mMatchGameLifecycle);
    }

    @Override
    public void notify(Notification notification) {
        if (notification.id == ImNotificationDef.IM_ENTER_STRANGER_SESSION) {
            KvoSource moduleData = KvoModuleManager.getModuleData(ImModule.class);
            if (moduleData instanceof ImModuleData) {
                ImModuleData imModuleData = (ImModuleData) moduleData;
                // The superUnread flag on the shared ImModuleData is cleared. Nothing happens if
                // the module data is of another type.
                imModuleData.mStrangerSessionUnread.setSuperUnread(false);
            }
        } else if (notification.id == ImNotificationDef.IM_EXIT_STRANGER_SESSION) {
            // On exit, the entrance session takes its unread count from mStrangerSessionUnread and
            // is pushed as a normal session. If "-3" is not a StrangerEntranceSession, nothing
            // happens.
            ChatSession session = getTargetSession("-3");
            if (session instanceof StrangerEntranceSession) {
                KvoSource moduleData = KvoModuleManager.getModuleData(ImModule.class);
                if (moduleData instanceof ImModuleData) {
                    ImModuleData imModuleData = (ImModuleData) moduleData;
                    session.setUnReadCounts(imModuleData.mStrangerSessionUnread.getCount());
                }
                mISessionCallback.updateNormalSession(session);
            }
        }
    }

    private void handleGameEvent(GameModel model) {
        UserInfoKS info = null;
        // Both the model and the opponent info are needed to build the session id. Without them
        // the event is only logged.
        if (model == null || (info = model.getOtherInfo()) == null) {
            MLog.info(TAG, "handleGameEvent model：" + model + "info： " + info);
            return;
        }
        long uid = info.uid;
        ChatSession session = getTargetSession(Utils.getSessionId(AccountUtil.getUid(), uid));
        if (session != null) {
            // An existing session gets the match message only if it is a stranger chat; a normal
            // chat is left unchanged but is still reported below.
            MLog.info(TAG, "recent match block, uid:" + uid + " in your chat session list");
            //对方已在会话列表
            if (session.isStrangerChat()) {
                //陌生人类型
                session.update(generateMatchSuccessMsg(model));
                mISessionCallback.updateStrangerSession(session);
            }
        } else {
            //对方不在列表
            session = new SingleChatSession(generateMatchSuccessMsg(model));
            // The marker "1" makes SingleChatSessionPresenter.isStrangerChat treat this session as
            // a stranger chat. It is added to the stranger list and then bound to the data-change
            // listener.
            session.setSessionFrom("1");
            mISessionCallback.updateStrangerSession(session);
            ((SingleChatSession) session).bindData(mISessionCallback.getISingleChatDataChange());
        }
        ChatSessionEventReporter.INSTANCE.addReportMessageTimeArrived(session);
    }

    private ImMessageDBBean generateMatchSuccessMsg(GameModel model) {
        // Builds an incoming message from the opponent to the own uid. Both send times are the
        // current time, so ordering follows arrival. extObj is set to Boolean true.
        ImMessageDBBean messageDBBean = new ImMessageDBBean();
        long uid = model.getOtherInfo().uid;
        messageDBBean.setSessionId(Utils.getSessionId(AccountUtil.getUid(), uid));
        messageDBBean.setUid(uid);
        messageDBBean.setToUserId(AccountUtil.getUid());
        messageDBBean.setSendByMe(false);
        long curTs = System.currentTimeMillis();
        messageDBBean.setSendTime(curTs);
        messageDBBean.setClientSendTime(curTs);
        messageDBBean.setContentType(0);
        messageDBBean.setToUserName(model.getOtherInfo().nick);
        IServiceManager mService = null;

        GameInfo gameInfo = null;
        if ((mService = ServiceManagerProxy.getServiceManager()) != null
                && mService.getService(IGameInfoService.class) != null
                && (gameInfo = mService.getService(IGameInfoService.class).getGameInfoByGid(model.getGameInfo().getGid())) != null) {
            // The content is the resource string formatted with the game name in US locale. If any
            // lookup fails, the content is left unset.
            messageDBBean.setContent(StringUtils.formatWitUSLocal(ResourceUtils.getString(R.string.short_summary_just_play_game), gameInfo.getGname()));
        }
        messageDBBean.setExtObj(true);
        return messageDBBean;
    }

    @Override
    public SessionConfig getSessionConfig() {
        return mSessionConfig;
    }
}
