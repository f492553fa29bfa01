/*
 * Keeps the signed-in user's friend list and turns it into rows for a contact list screen.
 * loadFriends or requestFriendList asks the friend service for a FriendInfoList and binds to it
 * through Kvo. Each update arrives in onFriendsList, which fills mFriendsUids, answers queued
 * relationship queries, and subscribes to the friends' online status. It also starts a chain:
 * getImMsg reads the stored IM messages, classify groups friends on a worker thread, and sortData
 * and getInsertedList post the rows to mFriendContact. Online-status updates are merged into
 * friendsOnlineStatus and written onto the latest rows, while mLoadUidsSucc blocks reloads until
 * resetWhenLogout clears it.
 */
package com.yy.im.viewmodel;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.safelivedata.SafeLiveData;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.TimeUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.hiyo.channel.base.IChannelCenterService;
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.relation.base.friend.IFriendServices;
import com.yy.hiyo.relation.base.friend.data.FriendInfo;
import com.yy.hiyo.relation.base.friend.data.FriendInfoList;
import com.yy.im.R;
import com.yy.im.interfaces.CusObservableListener;
import com.yy.im.interfaces.IRelationship;
import com.yy.im.model.CreateChannelEntrance;
import com.yy.im.model.IContact;
import com.yy.im.model.TimeDivisionViewItem;
import com.yy.im.model.UserCharViewItem;
import com.yy.im.model.UserInfoViewItem;
import com.yy.im.msg.ImNotificationDef;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>好友列表ViewModel</p>
 *
 */
public class FriendListViewModel extends BizViewModel {

    private static final String TAG = "FriendListViewModel";

    /**
     * 好友列表
     */
    private MutableLiveData<List<IContact>> mFriendContact = new SafeLiveData<List<IContact>>() {
        // Records the list in mLatestContacts before posting, so code running right after a post
        // from a worker sees the new list even though getValue() still returns the old one until
        // the main thread delivers it.
        @Override
        public void postValue(List<IContact> value) {
            mLatestContacts = value;
            super.postValue(value);
        }

        @Override
        public void setValue(List<IContact> value) {
            mLatestContacts = value;
            super.setValue(value);
        }
    };
    /** The list last set or posted: a list posted from a worker is not yet getValue(). */
    private List<IContact> mLatestContacts;
    /**
     * Unsorted FriendInfo copy of the last loaded list; sortData and emptyFriend replace its whole
     * content, and reading it through getmRawContacts also triggers a load.
     */
    private ObservableList<FriendInfo> mRawContacts = new ObservableArrayList();
    /**
     * Uids from the last friend-list callback; membership here decides relation 1 (friend) or 0 in
     * relationship answers, and changes are pushed to FriendListObservable listeners.
     */
    private ObservableList<Long> mFriendsUids = new ObservableArrayList();
    /**
     * 拉去好友列表是不是成功
     */
    private boolean mLoadUidsSucc = false;
    /**
     * 缓存的从IM列表页点人请求查看关注关系，也可能在请求好友列表的时候
     */
    private final List<RelationshipReq> mCacheCallback = new ArrayList<>();

    /**
     * Listeners are held weakly; entries whose referent has been collected are dropped during
     * notify and unregister passes.
     */
    private final List<WeakReference<FriendListObservable>> mFriendListCallBack = new ArrayList<>();
    private CreateChannelEntrance mCreateChannelEntrance = null;
    private boolean mShowCreateChannelEntry = false;
    /**
     * Set when a request is sent and cleared when onFriendsList runs, so loadFriends does not send
     * a second request while one is pending.
     */
    private boolean mLoadingUids = false;

    public FriendListViewModel(@NonNull Application application) {
        super(application);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_CHECK_RELATIONSHIP, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_STARTUP_FINISHED_AFTER_3_SECONDS, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_UNREGISTER_FRIEND_LIST_CALLBACK, this);
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_NEW_FRIENDS_MSG, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_SUCCESS, this);
        // Starts with an empty list so getValue() is non-null before the first load.
        mFriendContact.setValue(new ArrayList<>());
        mFriendsUids.addOnListChangedCallback(new CusObservableListener<ObservableList<Long>>() {
            @Override
            public void onDataSetChange(ObservableList<Long> longs) {
                // Each change the listener reports for mFriendsUids (onFriendsList clears it and
                // then adds the new uids) forwards the current uid list to registered observers.
                notifyFriendListObs();
            }
        });
    }

    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        if (notification.id == ImNotificationDef.IM_CHECK_RELATIONSHIP && notification.extObj
                instanceof FriendListViewModel.RelationshipReq) {
            checkRelationship((FriendListViewModel.RelationshipReq) notification.extObj);
        } else if (notification.id == NotificationDef.N_STARTUP_FINISHED_AFTER_3_SECONDS) {
            // Startup and login both route to loadFriends, which returns early once a load has
            // succeeded or while one is pending.
            loadFriends();
        } else if (notification.id == ImNotificationDef.IM_RECEIVE_NEW_FRIENDS_MSG) {
            // 新好友消息不做处理
        } else if (notification.id == ImNotificationDef.IM_UNREGISTER_FRIEND_LIST_CALLBACK && notification.extObj instanceof FriendListObservable) {
            unRegisterFriendCallback((FriendListObservable) notification.extObj);
        } else if (notification.id == NotificationDef.N_LOGIN_SUCCESS) {
            MLog.info(TAG, "N_LOGIN_SUCCESS loadfriends");
            loadFriends();
        } else if (notification.id == NotificationIdDef.CHANNEL_CREATE_SUCCESS) {
            checkCreateRoomPermiss();
        }
    }

    /**
     * Adds the create-channel entrance at the head or removes it, posting a new list rather than
     * mutating the current one; nothing happens while the entrance is null or the list is empty.
     */
    private void checkUpdateEntry() {
        List<IContact> value = mFriendContact.getValue();
        if (mCreateChannelEntrance != null && value != null && !value.isEmpty()) {
            if (mShowCreateChannelEntry) {
                if (!value.contains(mCreateChannelEntrance)) {
                    List<IContact> contacts = new ArrayList<>();
                    contacts.add(mCreateChannelEntrance);
                    contacts.addAll(value);
                    mFriendContact.postValue(contacts);
                }
            } else {
                if (value.contains(mCreateChannelEntrance)) {
                    List<IContact> contacts = new ArrayList<>(value);
                    contacts.remove(mCreateChannelEntrance);
                    mFriendContact.postValue(contacts);
                }
            }
            if (mCreateChannelEntrance != null & value.contains(mCreateChannelEntrance)) {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823").put("function_id", "contacter_create_channel_but_show"));
            }
        }
    }


    /**
     * 没有，就显示建房入口，有就不显示
     */
    private void checkCreateRoomPermiss() {
        MLog.info(TAG, "checkCreateRoomPermiss permiss");
        // A user counts as owning a room when a joined channel has roleType 15 and its plugin data
        // is null or has plugin id "base"; the entrance is shown only when no such channel exists.
        ServiceManagerProxy.getService(IChannelCenterService.class).getMyJoinedChannels(new IChannelCenterService.IGetMyJoinedChannelsCallBack() {
            @Override
            public void onSuccess(ArrayList<MyJoinChannelItem> groupSummays) {
                boolean hasOwnerRoom = false;
                if (!FP.empty(groupSummays)) {
                    for (MyJoinChannelItem channelInfo : groupSummays) {
                        if (channelInfo.myRoleData != null && channelInfo.myRoleData.roleType == 15) {//只有Owener角色
                            // Owner channels running another plugin do not count, so the scan
                            // keeps looking.
                            if (channelInfo.mPluginData != null && !"base".equals(channelInfo.mPluginData.getPluginId())) {
                                continue;
                            }
                            hasOwnerRoom = true;
                            break;
                        }
                    }
                }
                mShowCreateChannelEntry = !hasOwnerRoom;
                checkUpdateEntry();
            }

            // On error the show flag keeps its previous value and the list is left as is.
            @Override
            public void onError(int errorCode, Exception exception) {
            }
        }, true);
    }

    public MutableLiveData<List<IContact>> getFriends() {
        return mFriendContact;
    }

    public ObservableList<Long> getmFriendsUids() {
        return mFriendsUids;
    }


    public void loadFriends() {
        // Nothing is requested with no signed-in uid (uid <= 0) or after a successful load; an
        // offline device still sends the request, only showing an error toast first.
        if (AccountUtil.getUid() <= 0) {
            return;
        }
        if (mLoadUidsSucc) {
            return;
        }
        if (!mLoadingUids) {
            if (!NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext)) {
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.check_network_and_retry), Toast.LENGTH_SHORT);
            }
            mLoadingUids = true;
            requestFriendList(false);
        }
    }

    private FriendInfoList mFriendInfoList;

    private void requestFriendList(boolean needTime) {

        // Unbinding before binding keeps this object bound to the newest list once; onWindowAttach
        // calls this directly, bypassing the loadFriends gates.
        mFriendInfoList = ServiceManagerProxy.getService(IFriendServices.class).reqFriendList(needTime);
        //绑定
        Kvo.autoUnbindingFrom(mFriendInfoList, this);
        Kvo.autoBindingTo(mFriendInfoList, this);
    }

    /**
     * 当IFriendService更新后会回调这个方法
     *
     * @param event kvo回调参数
     */
    @KvoMethodAnnotation(name = "friendList", sourceClass = FriendInfoList.class, thread = 1)
    public void onFriendsList(KvoEventIntent event) {
        // The order matters: uids are stored before notifyCallback so queued queries see the new
        // membership, and the row build and online-status subscription follow.
        FriendInfoList list = event.source();
        mLoadingUids = false;
        mLoadUidsSucc = true;
        if (list.getUidList().isEmpty()) {
        }
        mFriendsUids.clear();
        if (!list.getUidList().isEmpty()) {
            List<Long> uids = list.getUidList();
            mFriendsUids.addAll(uids);
            notifyCallback();
            sortFriendList(list);
            //查询好友在线状态
            IUserInfoService userInfoService = ServiceManagerProxy.getInstance().getService(IUserInfoService.class);
            LiveData<Map<Long, UserOnlineDBBean>> userOnlineDBBeanLiveData = null;
            if (userInfoService != null) {
                userOnlineDBBeanLiveData = userInfoService.getOnlineStatus(uids, true);
            }

            // Only the newest online-status LiveData feeds the observer; the previous one is
            // detached before observeForever attaches the new one.
            if (userOnlineDBBeanLiveData != null) {
                if (friendsOnlineStatusLiveData != null) {
                    friendsOnlineStatusLiveData.removeObserver(friendsOnlineChangeObserver);
                    friendsOnlineStatusLiveData = null;
                }
                friendsOnlineStatusLiveData = userOnlineDBBeanLiveData;
                friendsOnlineStatusLiveData.observeForever(friendsOnlineChangeObserver);
            }
        } else {
            notifyCallback();
            emptyFriend();
        }
    }


    @Nullable
    private LiveData<Map<Long, UserOnlineDBBean>> friendsOnlineStatusLiveData = null;
    private final Map<Long, UserOnlineDBBean> friendsOnlineStatus = new HashMap<>();
    private final Observer<Map<Long, UserOnlineDBBean>> friendsOnlineChangeObserver = onlineStatusMap -> friendsOnlineStatusChange(onlineStatusMap);

    @MainThread
    private synchronized void friendsOnlineStatusChange(Map<Long, UserOnlineDBBean> userOnlineDBBeanMap) {
        // Merges new statuses, then drops any entry whose update timestamp differs from now by
        // more than 600000 ms (10 minutes) in either direction: a status stamped 11 minutes ago is
        // removed, one stamped 5 minutes ago is kept.
        friendsOnlineStatus.putAll(userOnlineDBBeanMap);
        //清除离线状态，不在好友列表的记录
        List<Long> tobeRemove = new ArrayList<>(10);
        for (Map.Entry<Long, UserOnlineDBBean> entry : friendsOnlineStatus.entrySet()) {
            //移除离线时间已经超过10分钟的用户
            boolean outOf10Min = Math.abs(entry.getValue().getUpdateTimestamp() - System.currentTimeMillis()) > 1000 * 60 * 10;
            if (outOf10Min) {
                tobeRemove.add(entry.getKey());
            }
        }
        for (Long rmKey : tobeRemove) {
            friendsOnlineStatus.remove(rmKey);
        }
        MLog.debug(TAG,"friends online status: " + friendsOnlineStatus.toString());
        //重新设置显示值
        List<IContact> contacts = mLatestContacts;
        // When rows are not built yet the merged map is kept, and getInsertedList applies it while
        // building rows.
        if ((contacts == null) || contacts.isEmpty()) return;
        // Rows are updated in place and the same list is posted again so observers redraw with the
        // new statuses.
        for (IContact contact : contacts) {
            if (contact instanceof UserInfoViewItem) {
                UserInfoViewItem userInfoContact = (UserInfoViewItem) contact;
                long uid = userInfoContact.getUid();
                UserOnlineDBBean userOnlineDBBean = friendsOnlineStatus.get(uid);
                userInfoContact.setUserOnlineDBBean(userOnlineDBBean);
            }
        }
        mFriendContact.postValue(contacts);
    }

    /**
     * Drains the queue: each request is answered once and removed, and requests whose listener was
     * collected or whose uid list is empty are dropped without an answer. Example: friends {5, 7}
     * and a request for [5, 6] give relations [1, 0]; onError with code 0 is used when
     * mLoadUidsSucc is false.
     */
    private synchronized void notifyCallback() {
        MLog.info(TAG, "notifyCallback friend return lifeCallback");
        synchronized (mCacheCallback) {
            if (mCacheCallback == null || mCacheCallback.isEmpty()) {
                return;
            }
            Iterator<RelationshipReq> iterator = mCacheCallback.iterator();
            while (iterator.hasNext()) {
                RelationshipReq callback = iterator.next();
                if (callback != null && callback.mCallback != null && callback.mCallback.get() != null && callback.uids != null && !callback.uids.isEmpty()) {
                    IRelationship call = callback.mCallback.get();
                    List<Long> uids = callback.uids;
                    List<Integer> relations = new ArrayList<>();
                    for (Long id : uids) {
                        relations.add(mFriendsUids.contains(id) ? 1 : 0);
                    }
                    if (mLoadUidsSucc) {
                        call.onSucc(uids, relations);
                    } else {
                        call.onError(uids, 0);
                    }
                }
                iterator.remove();
            }
        }
    }

    /**
     * 对各个好友进行排序
     *
     * @param friendInfoList 好友列表
     */
    private synchronized void sortFriendList(FriendInfoList friendInfoList) {
        // Does no sorting itself; the rows are built and posted later, after the message read
        // completes.
        getImMsg(friendInfoList);
    }

    /**
     * 对原始数据进行排序
     *
     * @param friendInfoList 未来得及排序的好友列表
     * @param recently       半年内互发过消息的好友
     * @param noInteract     消息已超过半年的好友
     */
    private synchronized void sortData(FriendInfoList friendInfoList, List<Long> recently, List<Long> noInteract) {

        // Keeps the friend order given by the service, replaces mRawContacts, then builds and
        // posts the display rows.
        List<FriendInfo> list = new ArrayList<>(friendInfoList.getFriendList().size() + 1);
        list.addAll(friendInfoList.getFriendList());
        mRawContacts.clear();
        mRawContacts.addAll(list);
        List<IContact> insertedList = getInsertedList(list, recently, noInteract);
        mFriendContact.postValue(insertedList);
    }

    private synchronized void emptyFriend() {
        // Posts only the header (with a count of 0) and the public chat row.
        List<FriendInfo> list = new ArrayList<>(1);
        mRawContacts.clear();
        mRawContacts.addAll(list);
        mFriendContact.postValue(getInsertedList(list, null, null));
    }

    /**
     * 为好友列表添加头布局，分割线布局
     *
     * @param friendList 确保friendList是good list
     * @param recently   半年内互发过消息的好友
     * @param noInteract 消息已超过半年的好友
     */
    private List<IContact> getInsertedList(final List<FriendInfo> friendList, List<Long> recently, List<Long> noInteract) {
        // Row order is: header with the friend count, a row for uid 10 named with the public chat
        // string, friends that are new or in recently, a division, then all other friends. A
        // friend not in recently goes after the division whether or not it is in noInteract, which
        // only sizes the list.
        if (recently == null) {
            recently = new ArrayList<>(1);
        }
        List<IContact> recentlyItem = new ArrayList<>(recently.size());
        List<IContact> noInteractItem = new ArrayList<>(noInteract == null ? 0 : noInteract.size());

        //添加标题头
        UserCharViewItem userCharViewItem = new UserCharViewItem();
        userCharViewItem.setTxt(ResourceUtils.getString(R.string.title_have_friends, friendList.size()));
        recentlyItem.add(userCharViewItem);

        UserInfoViewItem info = new UserInfoViewItem(10L, ResourceUtils.getString(R.string.public_chat_name));
        recentlyItem.add(info);

        TreeMap<String, List<IContact>> contactTreeMap = new TreeMap<>();

        List<IContact> general = new ArrayList<>();
        for (int i = 0; i < friendList.size(); i++) {
            FriendInfo friendInfo = friendList.get(i);
            UserInfoViewItem item = new UserInfoViewItem(friendInfo);
            long uid = item.getUid();
            // Statuses that arrived before this list was built are kept in friendsOnlineStatus.
            item.setUserOnlineDBBean(friendsOnlineStatus.get(uid));
            if (friendInfo.isNew() || recently.contains(uid)) {
                recentlyItem.add(item);
            } else {
                noInteractItem.add(item);
            }
        }
        // The header and public chat row already make 2, so the division appears whenever at least
        // one friend exists: 3 friends give 5 rows before it, 0 friends give none.
        if (recentlyItem.size() + noInteractItem.size() > 2) {
            TimeDivisionViewItem division = new TimeDivisionViewItem();
            recentlyItem.add(division);
        }
        recentlyItem.addAll(noInteractItem);
        return recentlyItem;
    }


    /**
     * 读取数据库中，与好友会话信息
     * 对数据进行分类
     *
     * @param friendInfoList 未来得及排序的好友列表
     */
    private void getImMsg(FriendInfoList friendInfoList) {
        IDBService dbService = ServiceManagerProxy.getService(IDBService.class);
        // Reads every stored message of the current user; when the box is null nothing is posted
        // and the previous rows stay.
        MyBox<ImMessageDBBean> messageMyBox = dbService.boxForCurUser(ImMessageDBBean.class);
        if (messageMyBox != null) {
            messageMyBox.getAll(new MyBox.IGetItemsCallBack<ImMessageDBBean>() {
                @Override
                public void onLoaded(ArrayList<ImMessageDBBean> datas) {
                    // Classification scans messages for each friend, so it runs on the task
                    // executor instead of the callback thread.
                    YYTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            classify(friendInfoList, datas);
                        }
                    });
                }
            });
        }
    }

    /**
     * For each friend uid plus 10, scans the messages in the order getAll returned them and keeps
     * those with the matching session id. If the first matching message is older than six months,
     * the uid goes to noInteract even if later ones are recent. Otherwise it goes to recently once
     * messages in both directions are seen. Example: one recent message from me and one from the
     * friend put the uid in recently; messages in one direction only leave it in neither list.
     */
    private void classify(FriendInfoList friendInfoList, List<ImMessageDBBean> datas) {
        long cur = System.currentTimeMillis();
        List<Long> recently = new ArrayList<>();
        List<Long> noInteract = new ArrayList<>();
        if (FP.empty(datas)) {
            //没有最近联系的人
        }
        List<Long> uids = new ArrayList<>(friendInfoList.getUidList());
        uids.add(10L);// 加入公共聊天室uid
        long myUid = AccountUtil.getUid();
        for (Long uid : uids) {
            String sessionId = Utils.getSessionId(myUid, uid);
            boolean isSendByMe = false;
            boolean isSendByOther = false;
            for (ImMessageDBBean bean : datas) {
                if (StringUtils.equal(sessionId, bean.getSessionId())) {
                    //消息已超过半年，视为无互动
                    if (isLastHalfYear(cur, bean.getClientSendTime())) {
                        noInteract.add(uid);
                        break;
                    }
                    if (bean.isSendByMe()) {
                        isSendByMe = true;
                    } else {
                        isSendByOther = true;
                    }
                    //相互对发过消息
                    if (isSendByMe && isSendByOther) {
                        recently.add(uid);
                        break;
                    }
                }
            }
        }
        //排序
        sortData(friendInfoList, recently, noInteract);
    }

    /**
     * Six months as counted by TimeUtils.MONTHS, in milliseconds.
     */
    private final static long HALF_YEAR_MILL = TimeUtils.MONTHS.toMillis(6);

    /**
     * True when time lies more than HALF_YEAR_MILL before current; classify treats that as no
     * interaction.
     */
    private boolean isLastHalfYear(long current, long time) {
        return current - time > HALF_YEAR_MILL;
    }


    public ObservableList<FriendInfo> getmRawContacts() {
        // Reading the raw list starts a load if none has succeeded yet.
        loadFriends();
        return mRawContacts;
    }


    /**
     * 查询这些人的关系
     *
     * @param req 请求内容
     */
    public void checkRelationship(final RelationshipReq req) {
        // A request whose listener was already collected is dropped silently; an empty or null uid
        // list gets onError with code 1.
        if (req.mCallback == null || req.mCallback.get() == null) {
            return;
        }
        List<Long> uids = req.uids;
        IRelationship mlistener = req.mCallback.get();
        if (uids == null || uids.isEmpty()) {
            if (mlistener != null) {
                mlistener.onError(uids, 1);
            }
            return;
        }
        // After a successful load the answer is immediate; otherwise the query is queued with the
        // same listener held weakly and answered by notifyCallback when the list arrives.
        if (mLoadUidsSucc) {
            List<Integer> relations = new ArrayList<>();
            for (Long uid : uids) {
                relations.add(mFriendsUids.contains(uid) ? 1 : 0);
            }
            mlistener.onSucc(uids, relations);
        } else {
            synchronized (mCacheCallback) {
                mCacheCallback.add(new RelationshipReq(mlistener, uids));
            }
            loadFriends();
        }
    }

    @Override
    public void onWindowAttach() {
        super.onWindowAttach();
        // Each attach requests the list again with needTime true and re-binds, even after a
        // successful load.
        requestFriendList(true);
        // Channel-create notifications are registered only between attach and detach, so the
        // notify branch that rechecks the entrance runs only while the window is shown.
        NotificationCenter.getGlobalInstance().register(NotificationIdDef.CHANNEL_CREATE_SUCCESS, this);
        checkCreateRoomPermiss();
    }

    @Override
    public void onWindowDetach() {
        super.onWindowDetach();
        NotificationCenter.getGlobalInstance().unregister(NotificationIdDef.CHANNEL_CREATE_SUCCESS, this);
    }

    @Override
    protected void resetWhenLogout() {
        super.resetWhenLogout();
        MLog.info(TAG, "resetWhenLogout");
        // setValue delivers at once and, per the LiveData API, must run on the main thread;
        // clearing both flags lets the next loadFriends fetch again.
        mFriendContact.setValue(new ArrayList<>());
        mRawContacts.clear();
        mFriendsUids.clear();
        mLoadUidsSucc = false;
        mLoadingUids = false;
    }

    /**
     * The listener is held through a WeakReference so a queued query does not keep its caller
     * alive.
     */
    public static class RelationshipReq {
        private WeakReference<IRelationship> mCallback;
        private List<Long> uids;

        public RelationshipReq(IRelationship callback, List<Long> uids) {
            this.mCallback = new WeakReference<>(callback);
            this.uids = uids;
        }
    }

    /**
     * Removes the entry holding this exact observer (by identity), along with any collected
     * entries passed before it, and stops at the first match.
     */
    private void unRegisterFriendCallback(FriendListObservable observable) {
        if (observable == null) {
            MLog.error(TAG, "unregisterFriendListObs obs null");
            return;
        }
        synchronized (mFriendListCallBack) {
            List<WeakReference<FriendListObservable>> rm = new ArrayList<>();
            for (WeakReference<FriendListObservable> obsRef : mFriendListCallBack) {
                if (obsRef == null || obsRef.get() == null) {
                    rm.add(obsRef);
                    continue;
                }
                if (obsRef.get() == observable) {
                    rm.add(obsRef);
                    break;
                }
            }
            if (!rm.isEmpty()) {
                this.mFriendListCallBack.removeAll(rm);
            }
        }
    }

    /**
     * Passes the live mFriendsUids list, not a copy, and drops entries whose listener has been
     * collected.
     */
    private void notifyFriendListObs() {
        synchronized (mFriendListCallBack) {
            if (mFriendListCallBack.isEmpty()) {
                return;
            }
            Iterator<WeakReference<FriendListObservable>> iterator = mFriendListCallBack.iterator();
            while (iterator.hasNext()) {
                WeakReference<FriendListObservable> data = iterator.next();
                if (data != null && data.get() != null) {
                    data.get().onFetchFriendList(mFriendsUids);
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Receives the friend uid list each time mFriendsUids changes.
     */
    public interface FriendListObservable {
        void onFetchFriendList(List<Long> uids);
    }
}
