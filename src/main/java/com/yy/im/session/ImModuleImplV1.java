package com.yy.im.session;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.data.ChatSessionDBBean;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.data.SubAccountDBBean;
import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.im.SessionUnread;
import com.yy.appbase.kvomodule.module.ISessionMsgUIMapper;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.Environment;
import com.yy.framework.core.INotify;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.im.ImModuleData;
import com.yy.im.R;
import com.yy.im.localpush.ImLocalPushPresenter;
import com.yy.im.model.ChatSession;
import com.yy.im.model.GamePublicChatSession;
import com.yy.im.model.GamePublicEntranceSession;
import com.yy.im.model.ISingleChatDataChange;
import com.yy.im.model.OfficialAccountEntranceMessage;
import com.yy.im.model.OfficialAccountEntranceSession;
import com.yy.im.model.StrangerEntranceSession;
import com.yy.im.model.StrangerMessage;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.session.presenter.ChannelActivityPresenter;
import com.yy.im.session.presenter.GamePublicSessionPresenter;
import com.yy.im.session.presenter.LikeMeSessionPresenter;
import com.yy.im.session.presenter.OfficialAccountSessionPresenter;
import com.yy.im.session.presenter.PublicChatPresenter;
import com.yy.im.session.presenter.RechargeAccountChatPresenter;
import com.yy.im.session.presenter.SingleChatSessionPresenter;
import com.yy.im.session.presenter.StrangerSessionPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM module's session store. The presenters turn events into sessions and put them here
 * (ISessionCallback); the store keeps four lists (chat tab, strangers, game publics, official
 * accounts), publishes them sorted (pinned first, then newest), keeps the unread counts in
 * ImModuleData and routes clicks and long clicks to the presenter of the session's type.
 * Strangers are shown in the chat tab through the "-3" entrance; game publics and official
 * accounts through "-6" / "-8" once there is more than one of them.
 */
public class ImModuleImplV1 implements ImModule, ISessionPresenter.ISessionCallback, INotify {
    /** Row layouts are given for the view types 0..MAX_VIEW_TYPE (the session types). */
    private static final int MAX_VIEW_TYPE = 31;

    private final ImModuleData mData;
    private final List<ISessionPresenter> mPresenters = new ArrayList<>();
    private final Map<String, ChatSession> mNormal = new LinkedHashMap<>();
    private final Map<String, ChatSession> mStranger = new LinkedHashMap<>();
    private final Map<String, ChatSession> mGamePublic = new LinkedHashMap<>();
    private final Map<String, ChatSession> mOfficial = new LinkedHashMap<>();
    private final MutableLiveData<List<ChatSession>> mStrangerLive = new MutableLiveData<>();
    private final MutableLiveData<List<ChatSession>> mGamePublicLive = new MutableLiveData<>();
    private final MutableLiveData<List<ChatSession>> mOfficialLive = new MutableLiveData<>();
    private StrangerEntranceSession mStrangerEntrance;
    private GamePublicEntranceSession mGamePublicEntrance;
    private OfficialAccountEntranceSession mOfficialEntrance;
    private final ImLocalPushPresenter mLocalPushPresenter = new ImLocalPushPresenter();
    private final ISingleChatDataChange mSingleChatDataChange = session -> publish();
    /** True while a sub-list window (strangers, game publics, official accounts) is shown. */
    private boolean mSubListShowing;

    public ImModuleImplV1(ImModuleData data) {
        mData = data;
        mPresenters.add(new SingleChatSessionPresenter());
        mPresenters.add(new StrangerSessionPresenter());
        mPresenters.add(new PublicChatPresenter());
        mPresenters.add(new RechargeAccountChatPresenter());
        mPresenters.add(new GamePublicSessionPresenter());
        mPresenters.add(new OfficialAccountSessionPresenter());
        mPresenters.add(new LikeMeSessionPresenter());
        mPresenters.add(new ChannelActivityPresenter());
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, this);
        IServiceManager sm = ServiceManagerProxy.getServiceManager();
        if (sm == null) {
            startPresenters(null);
        } else {
            // Services are made with the host's environment: the presenters start with it.
            sm.setService(ImModuleImplV1.class, (env, serviceManager) -> {
                startPresenters(env);
                return this;
            });
            sm.getService(ImModuleImplV1.class);
        }
        publish();
    }

    private void startPresenters(Environment env) {
        for (ISessionPresenter presenter : mPresenters) {
            presenter.start(env, this);
        }
    }

    @Override
    public KvoSource getModuleData() {
        return mData;
    }

    @Override
    public void notify(Notification notification) {
        if (notification.id == ImNotificationDef.IM_UNREAD_COUNTS_CHANGE) {
            updateUnread();
        } else if (notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED) {
            // Another user's sessions are not kept.
            synchronized (this) {
                mNormal.clear();
                mStranger.clear();
                mGamePublic.clear();
                mOfficial.clear();
            }
            publish();
        }
    }

    // ---- lists ----

    @SuppressWarnings("unchecked")
    @Override
    public <S> MutableLiveData<List<S>> getNormalChatSessions() {
        return (MutableLiveData) mData.mNormalChatSessions;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> MutableLiveData<List<S>> getStrangerSessions() {
        return (MutableLiveData) mStrangerLive;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> MutableLiveData<List<S>> getGamePublicChatSessions() {
        return (MutableLiveData) mGamePublicLive;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> MutableLiveData<List<S>> getOfficialAccountChatSessions() {
        return (MutableLiveData) mOfficialLive;
    }

    @Override
    public synchronized boolean getShowGamePublicEntrance() {
        return mGamePublic.size() > 1;
    }

    @Override
    public synchronized boolean getShowOfficialAccountEntrance() {
        return mOfficial.size() > 1;
    }

    @Override
    public boolean isShowGamePublicEntrance() {
        return getShowGamePublicEntrance();
    }

    @Override
    public boolean isShowOfficialAccountEntrance() {
        return getShowOfficialAccountEntrance();
    }

    private List<ChatSession> normalList() {
        List<ChatSession> list = mData.mNormalChatSessions.getValue();
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getMessageListCount() {
        return normalList().size();
    }

    /** Unread messages counted in number marks. */
    @Override
    public int getUnreadMessageCount() {
        int count = 0;
        for (ChatSession session : normalList()) {
            if (session.getUnReadType() == 0) {
                count += session.getUnReadCounts();
            }
        }
        return count;
    }

    /** Sessions that show only a red point (notifications off) and have unread messages. */
    @Override
    public int getUnreadRedCount() {
        int count = 0;
        for (ChatSession session : normalList()) {
            if (session.getUnReadType() == 1 && session.getUnReadCounts() > 0) {
                count++;
            }
        }
        return count;
    }

    @Override
    public ISessionMsgUIMapper getSessionMsgUIMapper(int type) {
        int layout = type == 2 ? R.layout.im_session_new_strange : R.layout.im_chat_session_item;
        Map<Integer, Integer> layoutIds = new HashMap<>();
        for (int viewType = 0; viewType <= MAX_VIEW_TYPE; viewType++) {
            layoutIds.put(viewType, layout);
        }
        // A joined channel's row (type 9) has its own layout.
        layoutIds.put(9, R.layout.im_channel_entrace_session_item);
        return new ISessionMsgUIMapper() {
            @Override
            public Map<Integer, Integer> getLayoutIds() {
                return layoutIds;
            }

            @Override
            public int getType() {
                return type;
            }
        };
    }

    // ---- clicks ----

    private ISessionPresenter presenterOf(Object session) {
        for (ISessionPresenter presenter : mPresenters) {
            if (presenter.getSessionClzConfig().sessionClz.isInstance(session)) {
                return presenter;
            }
        }
        return null;
    }

    @Override
    public void handleClickItem(Object session, View view, int position, int from) {
        ISessionPresenter presenter = presenterOf(session);
        if (presenter != null) {
            presenter.handleClickItem((ChatSession) session, view, position, from);
        }
    }

    @Override
    public void handleLongClickItem(Object session, View view, int position, int from) {
        ISessionPresenter presenter = presenterOf(session);
        if (presenter != null) {
            presenter.handleLongClickItem((ChatSession) session, view, position, from);
        }
    }

    // ---- updates from the pages ----

    @Override
    public void updateSession(String sessionId) {
        // The session changed in place (read, muted, opened): the lists and counts follow.
        publish();
    }

    @Override
    public void updateSession(Object session) {
        publish();
    }

    @Override
    public void updateGamePublicSession(Object session) {
        publish();
    }

    @Override
    public void deleteSession(String sessionId) {
        synchronized (this) {
            // Deleting an entrance deletes the sessions it stands for.
            if ("-3".equals(sessionId)) {
                mStranger.clear();
            } else if ("-6".equals(sessionId)) {
                mGamePublic.clear();
            } else if ("-8".equals(sessionId)) {
                mOfficial.clear();
            }
        }
        ChatSession session = getTargetSession(sessionId);
        if (session != null) {
            deleteSession(session, true);
        } else {
            publish();
        }
    }

    @Override
    public void deleteStrangerSessions(List<String> sessionIds) {
        List<ChatSession> removed = new ArrayList<>();
        synchronized (this) {
            for (String id : sessionIds) {
                ChatSession session = mStranger.remove(id);
                if (session != null) {
                    removed.add(session);
                }
            }
        }
        deleteDbRows(removed);
        publish();
    }

    @Override
    public void onShow() {
        mSubListShowing = true;
    }

    @Override
    public void onHide() {
        mSubListShowing = false;
    }

    @Override
    public void onPageShow() {
        for (ISessionPresenter presenter : mPresenters) {
            presenter.onPageShow();
        }
    }

    /** Unread of the chat tab is recounted when it is left (sessions read meanwhile). */
    @Override
    public void onPageHide() {
        updateUnread();
    }

    // ---- online state ----

    @Override
    public void getUserOnlineState(List<?> sessions) {
        IUserInfoService service = ServiceManagerProxy.getService(IUserInfoService.class);
        if (service == null || sessions == null) {
            return;
        }
        Map<Long, List<ChatSession>> byUid = new HashMap<>();
        for (Object item : sessions) {
            ISessionPresenter presenter = presenterOf(item);
            long uid = presenter == null ? 0 : presenter.getUserUid((ChatSession) item);
            if (uid > 0) {
                List<ChatSession> list = byUid.get(uid);
                if (list == null) {
                    list = new ArrayList<>();
                    byUid.put(uid, list);
                }
                list.add((ChatSession) item);
            }
        }
        if (byUid.isEmpty()) {
            return;
        }
        service.getOnlineStatus(new ArrayList<>(byUid.keySet()), list -> {
            if (list == null) {
                return;
            }
            for (UserOnlineDBBean bean : list) {
                List<ChatSession> owners = byUid.get(bean.getUid());
                if (owners == null) {
                    continue;
                }
                for (ChatSession session : owners) {
                    ISessionPresenter presenter = presenterOf(session);
                    if (presenter != null) {
                        presenter.updateUserOnline(session, bean);
                    }
                }
            }
        });
    }

    @Override
    public void getSessionOnlineState(ChatSession session) {
        List<ChatSession> list = new ArrayList<>();
        list.add(session);
        getUserOnlineState(list);
    }

    // ---- ISessionCallback ----

    @Override
    public synchronized ChatSession getTargetSession(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        for (Map<String, ChatSession> map : allMaps()) {
            ChatSession session = map.get(sessionId);
            if (session != null) {
                return session;
            }
        }
        if ("-3".equals(sessionId) && !mStranger.isEmpty()) {
            return mStrangerEntrance;
        }
        if ("-6".equals(sessionId) && mGamePublic.size() > 1) {
            return mGamePublicEntrance;
        }
        if ("-8".equals(sessionId) && mOfficial.size() > 1) {
            return mOfficialEntrance;
        }
        return null;
    }

    private List<Map<String, ChatSession>> allMaps() {
        List<Map<String, ChatSession>> maps = new ArrayList<>();
        maps.add(mNormal);
        maps.add(mStranger);
        maps.add(mGamePublic);
        maps.add(mOfficial);
        return maps;
    }

    private boolean isEntrance(ChatSession session) {
        return session instanceof StrangerEntranceSession || session instanceof GamePublicEntranceSession
                || session instanceof OfficialAccountEntranceSession;
    }

    @Override
    public void updateNormalSession(ChatSession session) {
        if (session == null) {
            return;
        }
        if (!isEntrance(session)) {
            synchronized (this) {
                session.setStrangerChat(false);
                mStranger.remove(session.getSessionId());
                mNormal.put(session.getSessionId(), session);
            }
        }
        publish();
    }

    @Override
    public void updateStrangerSession(ChatSession session) {
        if (session == null) {
            return;
        }
        synchronized (this) {
            session.setStrangerChat(true);
            mNormal.remove(session.getSessionId());
            mStranger.put(session.getSessionId(), session);
        }
        markSuperUnread(mData.mStrangerSessionUnread, session);
        publish();
    }

    @Override
    public void updateGamePublicSession(ChatSession session) {
        if (session == null) {
            return;
        }
        synchronized (this) {
            mGamePublic.put(session.getSessionId(), session);
        }
        markSuperUnread(mData.mGamePublicSessionUnread, session);
        publish();
    }

    @Override
    public void updateOfficialAccountSession(ChatSession session) {
        if (session == null) {
            return;
        }
        synchronized (this) {
            mOfficial.put(session.getSessionId(), session);
        }
        markSuperUnread(mData.mOfficialAccountSessionUnread, session);
        publish();
    }

    /** A new unread message of a sub-list while that list is not open. */
    private void markSuperUnread(SessionUnread unread, ChatSession session) {
        if (!mSubListShowing && session.getUnReadCounts() > 0) {
            unread.setSuperUnread(true);
        }
    }

    @Override
    public void deleteSession(ChatSession session, boolean deleteDb) {
        if (session == null) {
            return;
        }
        synchronized (this) {
            for (Map<String, ChatSession> map : allMaps()) {
                if (map.get(session.getSessionId()) == session) {
                    map.remove(session.getSessionId());
                }
            }
        }
        if (deleteDb) {
            List<ChatSession> removed = new ArrayList<>();
            removed.add(session);
            deleteDbRows(removed);
        }
        publish();
    }

    private void deleteDbRows(List<ChatSession> sessions) {
        IDBService db = ServiceManagerProxy.getService(IDBService.class);
        MyBox<ChatSessionDBBean> box = db == null ? null : db.boxForCurUser(ChatSessionDBBean.class);
        if (box == null) {
            return;
        }
        for (ChatSession session : sessions) {
            box.deleteItem(session.getDBBean());
        }
    }

    /**
     * The subscribed sub-accounts are known: game-public and official sessions of any other
     * sub-account are dropped.
     */
    @Override
    public void deleteUnsubscribeSession(List<SubAccountDBBean> subAccounts) {
        if (subAccounts == null || subAccounts.isEmpty()) {
            return;
        }
        Set<String> subscribed = new HashSet<>();
        for (SubAccountDBBean bean : subAccounts) {
            subscribed.add(bean.subAccountId);
        }
        synchronized (this) {
            mGamePublic.values().removeIf(s -> !subscribed.contains(subAccountOf(s, true)));
            mOfficial.values().removeIf(s -> !subscribed.contains(subAccountOf(s, false)));
        }
        publish();
    }

    /** Game publics keep their sub-account id in reserve2, official accounts in reserve1. */
    private static String subAccountOf(ChatSession session, boolean gamePublic) {
        Object msg = session.getLastMessage();
        if (!(msg instanceof ImMessageDBBean)) {
            return null;
        }
        return gamePublic ? ((ImMessageDBBean) msg).getReserve2() : ((ImMessageDBBean) msg).getReserve1();
    }

    @Override
    public void ignoreUnRead(String sessionId) {
        ChatSession session = getTargetSession(sessionId);
        if (session == null) {
            return;
        }
        session.setUnReadCounts(0);
        synchronized (this) {
            // Reading an entrance reads what it stands for.
            Collection<ChatSession> group = "-3".equals(sessionId) ? mStranger.values()
                    : "-6".equals(sessionId) ? mGamePublic.values()
                    : "-8".equals(sessionId) ? mOfficial.values() : null;
            if (group != null) {
                for (ChatSession s : group) {
                    s.setUnReadCounts(0);
                }
            }
        }
        publish();
    }

    @Override
    public ISingleChatDataChange getISingleChatDataChange() {
        return mSingleChatDataChange;
    }

    @Override
    public ImLocalPushPresenter getImLocalPushPresenter() {
        return mLocalPushPresenter;
    }

    // ---- publishing ----

    private List<ChatSession> sorted(Collection<ChatSession> sessions) {
        List<ChatSession> list = new ArrayList<>();
        for (ChatSession session : sessions) {
            ISessionPresenter presenter = presenterOf(session);
            if (presenter == null || !presenter.filter(session)) {
                list.add(session);
            }
        }
        list.sort((a, b) -> {
            if (a.isStickTop() != b.isStickTop()) {
                return a.isStickTop() ? -1 : 1;
            }
            return Long.compare(b.getTimeStr(), a.getTimeStr());
        });
        return list;
    }

    /** Publishes the four lists, with the entrances, and recounts the unread. */
    private void publish() {
        List<ChatSession> normal;
        List<ChatSession> strangers;
        List<ChatSession> gamePublics;
        List<ChatSession> officials;
        synchronized (this) {
            strangers = sorted(mStranger.values());
            gamePublics = sorted(mGamePublic.values());
            officials = sorted(mOfficial.values());
            List<ChatSession> all = new ArrayList<>(mNormal.values());
            if (!strangers.isEmpty()) {
                StrangerMessage msg = new StrangerMessage(strangers);
                if (mStrangerEntrance == null) {
                    mStrangerEntrance = new StrangerEntranceSession(msg);
                } else {
                    mStrangerEntrance.update(msg);
                }
                all.add(mStrangerEntrance);
            }
            if (gamePublics.size() > 1) {
                OfficialAccountEntranceMessage msg = new OfficialAccountEntranceMessage(gamePublics);
                if (mGamePublicEntrance == null) {
                    mGamePublicEntrance = new GamePublicEntranceSession(msg);
                } else {
                    mGamePublicEntrance.update(msg);
                }
                all.add(mGamePublicEntrance);
            } else {
                all.addAll(gamePublics);
            }
            if (officials.size() > 1) {
                OfficialAccountEntranceMessage msg = new OfficialAccountEntranceMessage(officials);
                if (mOfficialEntrance == null) {
                    mOfficialEntrance = new OfficialAccountEntranceSession(msg);
                } else {
                    mOfficialEntrance.update(msg);
                }
                all.add(mOfficialEntrance);
            } else {
                all.addAll(officials);
            }
            normal = sorted(all);
        }
        Runnable post = () -> {
            mStrangerLive.setValue(strangers);
            mGamePublicLive.setValue(gamePublics);
            mOfficialLive.setValue(officials);
            mData.mNormalChatSessions.setValue(normal);
            updateUnread();
        };
        if (YYTaskExecutor.isMainThread()) {
            post.run();
        } else {
            YYTaskExecutor.postToMainThread(post);
        }
    }

    /** Sets the unread counts of the four groups; the entrances show their group's count. */
    private void updateUnread() {
        int strangers = sum(mStrangerLive.getValue());
        int gamePublics = sum(mGamePublicLive.getValue());
        int officials = sum(mOfficialLive.getValue());
        if (mStrangerEntrance != null) {
            mStrangerEntrance.setUnReadCounts(strangers);
        }
        if (mGamePublicEntrance != null) {
            mGamePublicEntrance.setUnReadCounts(gamePublics);
        }
        setCount(mData.mStrangerSessionUnread, strangers);
        setCount(mData.mGamePublicSessionUnread, gamePublics);
        setCount(mData.mOfficialAccountSessionUnread, officials);
        setCount(mData.mNormalSessionUnread, getUnreadMessageCount());
        mData.mNormalSessionUnread.setValue("redPoints", getUnreadRedCount() > 0);
    }

    private static void setCount(SessionUnread unread, int count) {
        unread.setValue("count", count);
    }

    private static int sum(List<ChatSession> sessions) {
        int count = 0;
        if (sessions != null) {
            for (ChatSession session : sessions) {
                count += session.getUnReadCounts();
            }
        }
        return count;
    }
}
