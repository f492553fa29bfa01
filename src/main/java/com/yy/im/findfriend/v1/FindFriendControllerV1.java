/*
 * Runs the find-friends page: when its window attaches, it collects pending new-friend uids and
 * binds to the shared permission states for Facebook, Zalo, contacts and location. It then
 * schedules repeated friend-list requests through MaxLimitCacheTask. Each list that arrives
 * through the KVO handler onFindFriendList is turned by parseShowData into one ordered row list
 * under mLock: header rows, a channel list, friend rows and an optional ad row. That list is
 * posted to the window on the main thread. Permission and upload changes on the shared CheckStatus
 * objects re-run parseShowData or replace the polling schedule. Window clicks are debounced by
 * canClick and routed to permission requests, account binding, IM, profile and share actions, and
 * detaching unbinds everything and clears the pending requests.
 */
package com.yy.im.findfriend.v1;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.core.DefaultWindowController;
import com.yy.appbase.http.BaseResponseBean;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.kvo.CheckStatus;
import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.kvomodule.module.PlatformPermissionModule;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.permission.helper.IPermissionListener;
import com.yy.appbase.permission.helper.PermissionHelper;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.callback.ICheckNeedUpload;
import com.yy.appbase.service.callback.OnGetGuideTypeCallback;
import com.yy.appbase.service.model.NetCheckUpload;
import com.yy.appbase.ui.dialog.ProgressDialog;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.OnLineFriendsNumConfig;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.event.kvo.helper.KvoBinder;
import com.yy.base.event.kvo.list.KvoListHelper;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.Environment;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.hiyo.channel.base.bean.create.ChannelCreatorControllerEnter;
import com.yy.hiyo.channel.base.bean.create.CreateChannelParams;
import com.yy.hiyo.game.base.MsgGameDefProvider;
import com.yy.hiyo.im.FindFriendNotificationDef;
import com.yy.hiyo.im.IImModuleData;
import com.yy.hiyo.im.ImNotificationBaseDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.ContactBaseUtils;
import com.yy.hiyo.im.base.IChatSession;
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.hiyo.relation.base.friend.IFriendServices;
import com.yy.hiyo.relation.base.friend.data.NewFriendsData;
import com.yy.hiyo.share.base.BaseShareChannel;
import com.yy.hiyo.share.base.IIntlShareService;
import com.yy.hiyo.share.base.ISharePage;
import com.yy.hiyo.share.base.ShareChannelIdDef;
import com.yy.hiyo.user.base.profilesource.ProfileReportBean;
import com.yy.hiyo.wallet.base.IAdService;
import com.yy.im.R;
import com.yy.im.findfriend.IFindFriendController;
import com.yy.im.findfriend.ThirdPartyCallbackProvider;
import com.yy.im.findfriend.v1.bean.AdContainerItem;
import com.yy.im.findfriend.v1.bean.ChannelItem;
import com.yy.im.findfriend.v1.bean.ChannelListComponentItem;
import com.yy.im.findfriend.v1.bean.ChannelListData;
import com.yy.im.findfriend.v1.bean.CreateGroupItem;
import com.yy.im.findfriend.v1.bean.FindFriendItem;
import com.yy.im.findfriend.v1.bean.FriendData;
import com.yy.im.findfriend.v1.bean.FriendItem;
import com.yy.im.findfriend.v1.bean.GameFaceItem;
import com.yy.im.findfriend.v1.bean.Guide;
import com.yy.im.findfriend.v1.bean.InviteData;
import com.yy.im.findfriend.v1.bean.InviteFriendItem;
import com.yy.im.findfriend.v1.bean.PermissionData;
import com.yy.im.findfriend.v1.bean.SearchFriendItem;
import com.yy.im.findfriend.v1.bean.callback.IFindFriendCallback;
import com.yy.im.findfriend.v1.ui.FindFriendsWindowV1;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.location.LocationHelper;
import com.yy.socialplatformbase.callback.IAdCallback;
import com.yy.socialplatformbase.data.AdEntity;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.Call;

/**
 * The controller is its own window listener, item callback and share page, and it is also the
 * IFindCallback handed to MaxLimitCacheTask. openWindow passes `this` twice into
 * FindFriendsWindowV1, so every row callback below comes straight from that window.
 */
public class FindFriendControllerV1 extends DefaultWindowController implements IFindFriendCallback, IFindCallback,
    IShareCallback, ISharePage, IFindFriendController {

    private static final String TAG = "FindFriendController";
    /**
     * A 10-minute interval with count -1, which LoadDataStrategy treats as unlimited. The
     * stay-page strategy therefore keeps re-requesting every 10 minutes until another setStrategy
     * call replaces it; it is pushed first in every call so that it becomes the fallback.
     */
    private static final long LOAD_STAY_PAGE_INTERVAL = 10 * 60 * 1000L;
    private static final int LOAD_STAY_PAGE_COUNTS = -1;
    /**
     * The enter-page strategy runs one request with a one-minute interval. setStrategy uses that
     * interval against mLastUpdateTime when checkLastTime is true.
     */
    private static final long LOAD_ENTER_INTERVAL = 1 * 60 * 1000L;
    private static final int LOAD_ENTER_COUNTS = 1;
    /**
     * After an upload is marked done, the first fast check fires once after 3 s. The second one
     * then fires 4 more times, 3 s apart, so there are five quick requests in about 15 s before
     * polling drops back to the 10-minute page strategy.
     */
    private static final long LOAD_UPLOAD_FIRST_INTERVAL = 3 * 1000L;
    private static final int LOAD_UPLOAD_FIRST_COUNTS = 1;
    private static final long LOAD_UPLOAD_SECOND_INTERVAL = 3 * 1000L;
    private static final int LOAD_UPLOAD_SECOND_COUNTS = 4;
    /**
     * The home-list strategy uses a 60 000 ms interval with a single run. It is only installed by
     * reqLoadHomeData when nothing else is scheduled.
     */
    private static final int LOAD_HOME_INTERVAL = 60 * 1000;
    private static final int LOAD_HOME_COUNTS = 1;
    /**
     * These are row limits passed to requestFindFriendList: 30 for the home list and 60 for every
     * page strategy. LoadDataStrategy.isValid rejects a limit of 0 or less.
     */
    private static final int HOME_FRIEND_LIMIT = 30;
    private static final int FIND_FRIEND_LIMIT = 60;
    /**
     * This holds the one request schedule for this controller. setStrategy always replaces its
     * whole stack, so at most one chain of strategies is active at a time.
     */
    private MaxLimitCacheTask mCacheTask = new MaxLimitCacheTask(this);

    //要留一下第一次进入页面拉数据的信息，不能重置页面后，第一次就去重新拉数据了
    public static boolean FIRST_LOAD_FRIEND_DATA = true;


    /**
     * These are the shared permission states from PlatformPermissionModuleData. They stay null
     * until checkFacebook, checkContact, checkZalo or checkLocation fetches them. The first three
     * are fetched only once per controller, while mLocationState is re-read on every checkLocation
     * call.
     */
    private CheckStatus mFacebookState = null;
    private CheckStatus mContactState = null;
    private CheckStatus mLocationState = null;
    private CheckStatus mZaloState = null;
    private FindFriendsWindowV1 mWindow;
    /**
     * This lock serialises parseShowData, which can be entered from KVO callbacks and from
     * permission handlers. It is separate from MaxLimitCacheTask.mLock.
     */
    private final Object mLock = new Object();
    private KvoBinder mBinder = new KvoBinder(this);
    /**
     * This is the timestamp of the last accepted click, read and written only by canClick.
     */
    private long mLastClickTs;
    /**
     * This is the visit count read from SettingFlags by checkFirstEnter. It stops growing at 3,
     * and requestGuideType uses it to pick guide type 3 only while it is below 3.
     */
    private int enterFriendsTimes = 0;

    /**
     * This is the configured threshold of online friends. With the default 0, `num <
     * onLineFriendsNum` can never hold, so the invite guide stays off until the config supplies a
     * value.
     */
    private int onLineFriendsNum = 0;

    /**
     * Holds 0 to 4 as chosen in requestGuideType. It is read by the window through getGuideType
     * and reported through reportPopType.
     */
    private int mGuideType = 0;
    /**
     * This switch is static, so a value set through updateIsGuideOpen carries over to later
     * windows for as long as the process lives. requestGuideType copies it into inviteData.
     */
    public static boolean isGuideOpen = true;//首启动气泡弹出开关

    //平台类型
    private static final int PF_FB = 0;
    /**
     * These platform codes are used as targetMatch in the bind-return strategies. parseShowData
     * compares them with FindFriend.getType(), and getFriendType names types 0, 1 and 2 as fb,
     * contacts and nearby.
     */
    private static final int PF_CONTACT = 1;
    private static final int PF_LOCATION = 2;
    private static final int PF_ZALO = 3;
    /**
     * This is the full adapter row list. Positions in it are the positions passed to
     * mWindow.updateItem and scrollToPosition, so lookups use indexOf on this list.
     */
    private List<FindFriendItem> mShowDatas;
    /**
     * This holds the friend rows only, in display order (online, app friends, offline). It is a
     * sublist of mShowDatas that sits after the header rows, apart from a possible ad row inserted
     * among them.
     */
    private List<FriendItem> mFriendItems;
    /**
     * This is the local set of uids marked as new for this visit. It is filled from the friend
     * service on attach and on KVO inserts, and shrinks when a row is opened.
     */
    private List<Long> mNewFriendUids = new ArrayList<>();
    /**
     * This is the latest snapshot of normal chat sessions, which sortHagoFriends uses to order
     * app-friend rows.
     */
    private List<IChatSession> mChatSessions = new ArrayList<>();

    /**
     * This stays false from attach until the observer first delivers sessions. Until then
     * sortHagoFriends leaves the app-friend order as it came.
     */
    private boolean mChatSessionsReady = false;

    /**
     * The controller subscribes to foreground, account, home-list and socket-connected
     * notifications for its whole lifetime, not just while the window is shown. Because of that,
     * home-list requests and cache resumption also work when the page is closed.
     */
    public FindFriendControllerV1(Environment environment) {
        super(environment);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_FOREGROUND_CHANGE, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_LOGIN_ACCOUNT_CHANGED, this);
        NotificationCenter.getGlobalInstance().register(FindFriendNotificationDef.GET_HOME_FRIEND_LIST, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.WSCLIENT_CONNECT_SUCCESS, this);
        registerMessage(ImModuleMsgDef.MSG_POP_FIND_FRIEND_WINDOW);
        mCallbackProvider = new ThirdPartyCallbackProvider(getActivity());
    }

    /**
     * Dispatches the global notifications registered in the constructor. All other ids only reach
     * the superclass.
     */
    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        if (notification.id == NotificationDef.WSCLIENT_CONNECT_SUCCESS) {
            // When the socket reconnects, a schedule that setStrategy stored while disconnected is
            // restarted immediately.
            checkCacheReq();
        } else if (notification.id == FindFriendNotificationDef.GET_HOME_FRIEND_LIST) {
            reqLoadHomeData();
        } else if (notification.id == NotificationDef.N_FOREGROUND_CHANGE && notification.extObj instanceof Boolean) {
            // Only the switch to foreground (true) triggers work; going to background is ignored.
            if ((Boolean) notification.extObj) {
                onResume();
            }
        } else if (notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED) {
            MLog.info(TAG, "on login account change");
            // reset drops the schedule, zeroes mLastUpdateTime and sets FIRST_LOAD_FRIEND_DATA
            // again. That way the new account's first visit takes the auto-refresh path in
            // loadFindFriendData.
            mCacheTask.reset();
            // The page reloads in place only when it is the top window and the new account has a
            // positive uid. Otherwise the reload waits for the next onWindowAttach.
            if (isAtTop() && AccountUtil.getUid() > 0) {
                loadDataWhenAttach();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Returns early on a null message; the only message handled is the one registered in the
        // constructor.
        if (msg == null) {
            return;
        }
        // The message only pops the window while one is open, because mWindow is nulled on detach.
        if (msg.what == ImModuleMsgDef.MSG_POP_FIND_FRIEND_WINDOW && mWindow != null) {
            mWindowMgr.popWindow(false, mWindow);
        }

    }

    /**
     * Re-queries the location, Facebook, contact and Zalo permission state whenever the app comes
     * back to the foreground with this window on top. The permission handlers then rebuild the
     * rows if a state changed.
     */
    private void onResume() {
        if (isAtTop()) {
            MLog.info(TAG, "onResume" + AccountUtil.getUid() + AccountUtil.isLoginByGuest());
            KvoModuleManager.getModule(PlatformPermissionModule.class).locationPermission
                (getActivity());
            checkFacebookPermission();
            checkContactPermission();
            checkZaloPermission();
        }
    }

    @Override
    public void openWindow() {
        // Each call creates a fresh window and overwrites mWindow. The controller passes itself as
        // both callback arguments.
        mWindow = new FindFriendsWindowV1(mContext, this, this);
        mWindowMgr.pushWindow(mWindow, true);
    }

    /**
     * Copies each delivered session list into mChatSessions rather than keeping the reference. It
     * then marks the sessions ready, so the next parseShowData can reorder app friends.
     */
    private Observer<List<IChatSession>> chatSessionObserver = new Observer<List<IChatSession>>() {
        @Override
        public void onChanged(@Nullable List<IChatSession> chatSessions) {
            mChatSessions.clear();
            mChatSessions.addAll(chatSessions);
            mChatSessionsReady = true;

        }
    };

    @Override
    public void onWindowAttach(AbstractWindow window) {
        // The statements that follow reset the per-visit flags. The first share after this counts
        // as new, the guide type is requested again once, and chat-session ordering waits for a
        // fresh delivery.
        super.onWindowAttach(window);
        MLog.info(TAG, "onWindowAttach");
        mIsNewInForShare = true;
        mHadRequestGuideType = false;
        mChatSessionsReady = false;
        IImModuleData imModuleData = (IImModuleData) KvoModuleManager.getModuleData(ImModule.class);
        // The observer is registered "forever", so it keeps firing whether or not the window is
        // visible. onWindowDetach removes it to stop that.
        imModuleData.observeNormalChatSessionsForever(chatSessionObserver);

        loadDataWhenAttach();

    }

    /**
     * Re-reads the online-friends threshold on each parse. When the config is missing, the
     * previous value is kept (0 at start).
     */
    private void initOnlineFriendsNumConfig() {
        OnLineFriendsNumConfig data = (OnLineFriendsNumConfig) UnifyConfig.INSTANCE.getConfigData(BssCode
            .ONLINE_FRIENDS_NUM);
        if (data != null) {
            onLineFriendsNum = data.getNum();
        }

    }

    /**
     * 重置页面，但是后台数据还是要拉的
     */
    private void loadDataWhenAttach() {
        // Takes a snapshot of the service's new-friend uids and then clears the service list.
        // Later additions therefore arrive in onNewFriendsUpdate as KVO inserts and are not
        // confused with this batch.
        mNewFriendUids.clear();
        NewFriendsData newFriendsData = ServiceManagerProxy.getService(IFriendServices.class)
            .getNewFriendsData();
        mNewFriendUids.addAll(newFriendsData.mNewFriendsUids);
        ServiceManagerProxy.getService(IFriendServices.class).clearNewFriends();
        // The statistics event records whether this visit started with any new friends: "1" when
        // at least one uid was taken, else "0".
        if (mNewFriendUids.size() > 0) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("is_notice", "1"));
        } else {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("is_notice", "0"));
        }
        // checkFirstEnter runs before loadFindFriendData and the permission checks.
        // loadFindFriendData must run after mNewFriendUids is filled, because a non-empty set
        // forces an immediate retry.
        checkFirstEnter();
        loadFindFriendData();
        checkFacebook();
        checkZalo();
        checkContact();
        checkLocation();
        // The binding is removed before it is added. loadDataWhenAttach also runs on account
        // change while the window is open, and without the removal onFindFriendList would be bound
        // twice and parse each list twice.
        KvoSource source = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
        Kvo.removeKvoBinding(source, this, "onFindFriendList");
        Kvo.addKvoBinding(source, this, "onFindFriendList");
        KvoSource newFriendsSource = ServiceManagerProxy.getService(IFriendServices.class)
            .getNewFriendsData();
        Kvo.addKvoBinding(newFriendsSource, this, "onNewFriendsUpdate");

    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
        // Teardown mirrors onWindowAttach and loadDataWhenAttach. The new-friends binding is
        // dropped and the service list is cleared again, so uids that arrived during the visit are
        // not replayed next time.
        super.onWindowDetach(window);
        MLog.info(TAG, "onWindowDetach");
        KvoSource newFriendsSource = ServiceManagerProxy.getService(IFriendServices.class)
            .getNewFriendsData();
        Kvo.removeKvoBinding(newFriendsSource, this, "onNewFriendsUpdate");
        ServiceManagerProxy.getService(IFriendServices.class).clearNewFriends();

        // The upload bindings are removed before hasUpload is reset below. Otherwise writing false
        // would reach onUploadContactEvent and onUploadFBEvent while the window is going away.
        if (mContactState != null) {
            Kvo.removeKvoBinding(mContactState, this, "onUploadContactEvent");
        }
        if (mFacebookState != null) {
            Kvo.removeKvoBinding(mFacebookState, this, "onUploadFBEvent");
        }
        // Resetting hasUpload to false makes checkUploadFacebook and checkUploadContacts ask the
        // server again on the next visit.
        if (mContactState != null) {
            mContactState.setValue("hasUpload", false);
        }
        if (mFacebookState != null) {
            mFacebookState.setValue("hasUpload", false);
        }
        IImModuleData imModuleData = (IImModuleData) KvoModuleManager.getModuleData(ImModule.class);
        imModuleData.removeNormalChatSessionsObserver(chatSessionObserver);
        //离开页面就清掉拉数据任务
        mCacheTask.clear();
        if (mWindow != null) {
            mWindow.removeAnimation();
        }
        // With mWindow null, isAtTop is false and every posted runnable that guards on mWindow
        // skips its UI update.
        mWindow = null;
        ContactBaseUtils.S_CAN_CONTACT_DIALOG_SHOW = false;
    }


    private void checkFirstEnter() {
        // The persisted counter is capped at 2. For example, visit 1 reads 0 and stores 1, visit 2
        // reads 1 and stores 2, and visit 3 and later read 2, compute 3 and store nothing.
        // enterFriendsTimes < 3 therefore holds only on the first two visits.
        enterFriendsTimes = SettingFlags.getIntValue("first_enter_play_with_friends_times", 0);
        enterFriendsTimes++;
        if (enterFriendsTimes < 3) {
            SettingFlags.setIntValue("first_enter_play_with_friends_times", enterFriendsTimes);
        }
    }


    private void checkFacebook() {
        //guest login type is supported
        if (AccountUtil.getUid() <= 0) {
            MLog.info(TAG, "unsupport login type,do not check fb bind status. ");
            return;
        }
        // The permission-change binding is made only once, when the state is first fetched. The
        // upload binding below is re-added on every call because onWindowDetach removes it.
        if (mFacebookState == null) {
            KvoSource source = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
            if (!(source instanceof PlatformPermissionModuleData)) {
                return;
            }

            PlatformPermissionModuleData data = (PlatformPermissionModuleData) source;

            mFacebookState = data.facebookState;
            if (mFacebookState != null) {
                Kvo.removeKvoBinding(mFacebookState, this, "onFacebookPermissionChange");
                Kvo.addKvoBinding(mFacebookState, this, "onFacebookPermissionChange");
            }
        }
        if (mFacebookState != null) {
            Kvo.removeKvoBinding(mFacebookState, this, "onUploadFBEvent");
            Kvo.addKvoBinding(mFacebookState, this, "onUploadFBEvent");
        }
        //1.check permission state
        checkFacebookPermission();
        //2.check upload fb friends list
        checkUploadFacebook();
    }

    private void checkZalo() {
        //guest login type is supported
        if (AccountUtil.getUid() <= 0) {
            MLog.info(TAG, "unsupport login type,do not check fb bind status. ");
            return;
        }
        if (mZaloState == null) {
            KvoSource source = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
            if (!(source instanceof PlatformPermissionModuleData)) {
                return;
            }

            PlatformPermissionModuleData data = (PlatformPermissionModuleData) source;

            mZaloState = data.zaloState;
            if (mZaloState != null) {
                Kvo.removeKvoBinding(mZaloState, this, "onZaloPermissionChange");
                Kvo.addKvoBinding(mZaloState, this, "onZaloPermissionChange");
            }
        }

        //1.check permission state
        checkZaloPermission();
    }

    private void checkFacebookPermission() {
        // An EXPIRE state is not re-checked here; it stays expired until facebookExpireAction or
        // facebookAction re-authorises. Otherwise the current state is passed to the module to
        // re-check.
        if (mFacebookState != null && mFacebookState.permissionState != CheckStatus.EXPIRE) {
            KvoModuleManager.getModule(PlatformPermissionModule
                .class).facebookPermission(mFacebookState.permissionState);
        } else {
            MLog.info(TAG, "checkUploadFacebook do not need: " + mFacebookState);
        }
    }


    private void checkZaloPermission() {
        // This is the same rule as for Facebook: EXPIRE or a missing state skips the check.
        if (mZaloState != null && mZaloState.permissionState != CheckStatus.EXPIRE) {
            KvoModuleManager.getModule(PlatformPermissionModule
                .class).zaloPermission(mZaloState.permissionState);
        } else {
            MLog.info(TAG, "checkUploadZalo do not need: " + mZaloState);
        }
    }

    private void checkUploadFacebook() {
        // Asks the server whether an upload is needed only while nothing has been uploaded this
        // visit. Network errors are ignored. A successful answer hands off to
        // startUploadFacebookFriendList, which applies the AUTH and `need` conditions again.
        if (mFacebookState != null && !mFacebookState.hasUpload) {
            KvoModuleManager.getModule(PlatformPermissionModule
                .class).checkUploadFb(new INetRespCallback<NetCheckUpload>() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, BaseResponseBean<NetCheckUpload> baseResponseBean, int id) {
                    if (baseResponseBean != null && baseResponseBean.isSuccess()) {
                        startUploadFacebookFriendList();
                    }
                }
            });
        }
    }


    private void checkContact() {
        // Unlike checkFacebook and checkZalo, there is no uid guard here, so the contact state is
        // fetched and bound even without a positive uid.
        if (mContactState == null) {
            KvoSource source = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
            if (!(source instanceof PlatformPermissionModuleData)) {
                return;
            }

            PlatformPermissionModuleData data = (PlatformPermissionModuleData) source;
            mContactState = data.contactState;
            if (mContactState != null) {
                Kvo.removeKvoBinding(mContactState, this, "onContactPermissionChange");
                Kvo.addKvoBinding(mContactState, this, "onContactPermissionChange");
            }
        }
        if (mContactState != null) {
            Kvo.removeKvoBinding(mContactState, this, "onUploadContactEvent");
            Kvo.addKvoBinding(mContactState, this, "onUploadContactEvent");
        }
        checkContactPermission();
        checkUploadContacts();
    }


    private void checkContactPermission() {
        // Unlike the Facebook and Zalo checks, contacts are re-checked in every state, including
        // EXPIRE, with the activity passed along.
        if (mContactState != null) {
            MLog.info(TAG, "check contact permission");

            KvoModuleManager.getModule(PlatformPermissionModule
                .class).contactPermission(getActivity(), mContactState.permissionState);
        }
    }

    private void checkUploadContacts() {
        // The server answer only triggers startUploadContacts, which uploads only when the
        // permission is AUTH and checkNeedUpload says an upload is needed. Errors are logged and
        // dropped.
        if (mContactState != null && !mContactState.hasUpload) {
            MLog.info(TAG, "checkUploadContact err ");
            KvoModuleManager.getModule(PlatformPermissionModule
                .class).checkUploadContacts(new ICheckNeedUpload() {
                @Override
                public void onSuccess(NetCheckUpload responseBean) {
                    startUploadContacts();
                }

                @Override
                public void onError(int code, String msg) {
                    MLog.info(TAG, "checkUploadContact err " + code + " msg" + msg);
                }
            });
        }

    }

    private void checkLocation() {
        // The location state is re-read and both bindings are renewed on every call. The
        // remove-then-add pairs keep one binding each when loadDataWhenAttach runs again.
        KvoSource source = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
        if (!(source instanceof PlatformPermissionModuleData)) {
            return;
        }
        PlatformPermissionModuleData data = (PlatformPermissionModuleData) source;
        mLocationState = data.locationState;
        if (mLocationState != null) {
            Kvo.removeKvoBinding(mLocationState, this, "onLocationPermissionChange");
            Kvo.addKvoBinding(mLocationState, this, "onLocationPermissionChange");

            Kvo.removeKvoBinding(mLocationState, this, "onUploadLocationEvent");
            Kvo.addKvoBinding(mLocationState, this, "onUploadLocationEvent");
        }

        KvoModuleManager.getModule(PlatformPermissionModule
            .class).locationPermission(getActivity());
    }

    /**
     * 请求加载首页好友列表的缓存数据
     */
    private void reqLoadHomeData() {
        // The home strategy is installed only when nothing is scheduled, so it never displaces a
        // page schedule. With checkLastTime true it waits out the rest of the minute; for example,
        // a last update 20 s ago means the request runs 40 s from now.
        if (!mCacheTask.hasTask()) {
            MLog.info(TAG, "load home request data");
            //每间隔一分钟
            mCacheTask.setStrategy(false, true, LoadDataStrategy.createHomeStrategy());
        }
    }

    /**
     * 通讯录，Facebook，位置的授权，开启webscoket 打开发现好友页刷新
     * 缓存数据 进入时刷新，下拉刷新，
     */
    private void loadFindFriendData() {
        // The flag is static, so this path runs once per process until reset() sets it again on
        // account change. mWindow is non-null here because this is reached from onWindowAttach or
        // with the window on top.
        if (FIRST_LOAD_FRIEND_DATA) {
            MLog.info(TAG, "load home request data first time");
            mWindow.autoRefresh();
            FIRST_LOAD_FRIEND_DATA = false;
        } else if (mCacheTask.mFbFastCheck || mCacheTask.mContactFastCheck || mCacheTask.mLocationFastCheck ||
            !mNewFriendUids.isEmpty()) {
            MLog.info(TAG, "last time fail to get type data,retry now." +
                mCacheTask.mLocationFastCheck + mCacheTask.mContactFastCheck + mCacheTask.mFbFastCheck);
            mCacheTask.setStrategy(true, false, LoadDataStrategy.createFindFriendPageStrategy(),
                LoadDataStrategy.createImmeStrategy());
            //在缓存拉数据时，才能置为false
            mCacheTask.mFbFastCheck = false;
            mCacheTask.mContactFastCheck = false;
            mCacheTask.mLocationFastCheck = false;
        } else if (!mCacheTask.hasTask()) {
            MLog.info(TAG, "load home request data");
            mCacheTask.setStrategy(false, true, LoadDataStrategy.createFindFriendPageStrategy(),
                LoadDataStrategy.createEnterPageStrategy());
        }
    }

    /**
     * 检查是否有缓存请求任务，重新自动发起
     */
    private void checkCacheReq() {
        MLog.info(TAG, "ws connected,has task cache: :" + mCacheTask.hasTask());
        // There is only something to resume if setStrategy stored a strategy while the socket was
        // down; the request is then reissued with no delay.
        if (mCacheTask.hasTask()) {
            mCacheTask.executeTask(0);
        }
    }

    private void onPermissionChange(int platForm) {
        KvoSource source = KvoModuleManager.getModuleData(PlatformPermissionModule.class);
        // Rebuilds the rows from the module's current list without a new request, so channel
        // entries show the changed permission at once.
        PlatformPermissionModuleData data = (PlatformPermissionModuleData) source;
        parseShowData(data.findFriendList);
    }

    private void startUploadContacts() {
        // Uploads only when the permission is AUTH, the server said an upload is needed, and
        // nothing was uploaded this visit. In every other state it only logs.
        if (mContactState.permissionState == CheckStatus.AUTH) {
            if (null != mContactState.checkNeedUpload && mContactState.checkNeedUpload.need && !mContactState.hasUpload) {
                KvoModuleManager.getModule(PlatformPermissionModule
                    .class).uploadContacts();
            } else {
                MLog.info(TAG, "on contact permission auth ,but " + mContactState);
            }
        }
    }

    private void startUploadFacebookFriendList() {
        // These are the same three conditions as for contacts, here for the Facebook friend list.
        if (mFacebookState.permissionState == CheckStatus.AUTH) {
            if (null != mFacebookState.checkNeedUpload && mFacebookState.checkNeedUpload.need
                && !mFacebookState.hasUpload) {
                MLog.info(TAG, "start to request upload facebook");
                KvoModuleManager.getModule(PlatformPermissionModule
                    .class).uploadFacebookFriendList();
            } else {
                MLog.info(TAG, "onFacebookPermissionChange ," +
                    "permission is auth,but checkupload = " + mFacebookState.checkNeedUpload);
            }
        }

    }


    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onFacebookPermissionChange(KvoEventIntent evt) {
        // UNCHECK changes are ignored, and the rows are rebuilt for every other state. When the
        // state is AUTH but the server said no upload is needed, the server is asked again through
        // checkUploadFacebook. Otherwise startUploadFacebookFriendList decides whether to upload.
        if (mFacebookState == null || mFacebookState.permissionState == CheckStatus.UNCHECK) {
            return;
        }
        MLog.info(TAG, "onFacebookPermissionChange ,p:" + mFacebookState.permissionState);
        onPermissionChange(PF_FB);

        if (mFacebookState.permissionState == CheckStatus.AUTH && mFacebookState.checkNeedUpload != null && !
            mFacebookState.checkNeedUpload.need) {
            checkUploadFacebook();
        } else {
            startUploadFacebookFriendList();
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onContactPermissionChange(KvoEventIntent evt) {
        // The handling mirrors the Facebook handler: skip UNCHECK, rebuild the rows, then either
        // re-ask the server or try the upload.
        if (mContactState == null || mContactState.permissionState == CheckStatus.UNCHECK) {
            return;
        }
        onPermissionChange(PF_CONTACT);
        MLog.info(TAG, "onContactPermissionChange:" + mContactState.permissionState);
        if (mContactState.permissionState == CheckStatus.AUTH && mContactState.checkNeedUpload != null && !
            mContactState.checkNeedUpload.need) {
            checkUploadContacts();
        } else {
            startUploadContacts();
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onLocationPermissionChange(KvoEventIntent evt) {
        if (mLocationState == null || mLocationState.permissionState == CheckStatus.UNCHECK) {
            return;
        }
        onPermissionChange(PF_LOCATION);
        MLog.info(TAG, "onLocationPermissionChange:" + mLocationState.permissionState);
        // For location, reaching AUTH starts a location fix and marks hasUpload directly. That
        // write triggers onUploadLocationEvent, which schedules the fast checks for nearby
        // friends.
        if (mLocationState.permissionState == CheckStatus.AUTH) {
            LocationHelper.location();
            mLocationState.setValue("hasUpload", true);
        }

    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus.class, thread = 1)
    public void onZaloPermissionChange(KvoEventIntent evt) {
        if (mZaloState == null || mZaloState.permissionState == CheckStatus.UNCHECK) {
            return;
        }
        onPermissionChange(PF_ZALO);
        MLog.info(TAG, "onZaloPermissionChange:" + mZaloState.permissionState);
        // For Zalo, AUTH only records hasUpload; no polling strategy is tied to it here.
        if (mZaloState.permissionState == CheckStatus.AUTH) {
            mZaloState.setValue("hasUpload", true);
        }
    }

    /**
     * 针对权限已经开启，设备第一次上传好友的情况，需要进行一次拉数据
     */
    @KvoMethodAnnotation(name = "hasUpload", sourceClass = CheckStatus.class)
    public void onUploadFBEvent(KvoEventIntent evt) {
        // Runs when the Facebook hasUpload flag changes. On true it sets the fast-check flag so a
        // later visit retries if the results have not come yet. Unlike the contact and location
        // handlers it does not skip when hasFastCheck is already set, so every true value restarts
        // the fast schedule.
        if (mFacebookState == null) {
            return;
        }
        boolean hasUpload = mFacebookState.hasUpload;
        MLog.info(TAG, "onUploadFBEvent hasUpload:" + hasUpload + " hasFastCheck:" + mFacebookState.hasFastCheck);
        if (hasUpload) {
            mFacebookState.hasFastCheck = true;
            mCacheTask.mFbFastCheck = true;
            // The stack is pushed as page, second, first, so the first strategy runs once 3 s from
            // now. Then the second runs four times at 3 s, and then the page strategy polls every
            // 10 minutes. parseShowData cuts this short as soon as a type-0 friend arrives.
            mCacheTask.setStrategy(false, false, LoadDataStrategy.createFindFriendPageStrategy(),
                LoadDataStrategy.createSecondBindReturnStrategy(PF_FB), LoadDataStrategy
                    .createFirstBindReturnStrategy(PF_FB));
        }

    }

    /**
     * 针对权限已经开启，设备第一次上传好友的情况，需要进行一次拉数据,如果hasFastCheck 为true，证明已经进行了快
     * 拉数据
     */
    @KvoMethodAnnotation(name = "hasUpload", sourceClass = CheckStatus.class)
    public void onUploadContactEvent(KvoEventIntent evt) {
        if (mContactState == null) {
            return;
        }
        boolean hasUpload = mContactState.hasUpload;
        MLog.info(TAG, "onUploadContactEvent hasUpload:" + hasUpload + " hasFastCheck:" + mContactState.hasFastCheck);
        // The hasFastCheck guard lets the fast schedule start only once per state object, even if
        // hasUpload flips to true again.
        if (hasUpload && !mContactState.hasFastCheck) {
            mContactState.hasFastCheck = true;
            mCacheTask.mContactFastCheck = true;
            mCacheTask.setStrategy(false, false, LoadDataStrategy.createFindFriendPageStrategy(),
                LoadDataStrategy.createSecondBindReturnStrategy(PF_CONTACT), LoadDataStrategy.createFirstBindReturnStrategy(PF_CONTACT));
        }
    }

    /**
     * 针对权限已经开启，设备第一次上传好友的情况，需要进行一次拉数据
     */
    @KvoMethodAnnotation(name = "hasUpload", sourceClass = CheckStatus.class)
    public void onUploadLocationEvent(KvoEventIntent evt) {
        if (mLocationState == null) {
            return;
        }
        boolean hasUpload = mLocationState.hasUpload;
        MLog.info(TAG, "onUploadLocationEvent hasUpload:" + hasUpload + " hasFastCheck:" + mLocationState.hasFastCheck);
        // The location version uses the same guard and the same three-level schedule with
        // targetMatch PF_LOCATION.
        if (hasUpload && !mLocationState.hasFastCheck) {
            mLocationState.hasFastCheck = true;
            mCacheTask.mLocationFastCheck = true;
            mCacheTask.setStrategy(false, false, LoadDataStrategy.createFindFriendPageStrategy(),
                LoadDataStrategy.createSecondBindReturnStrategy(PF_LOCATION), LoadDataStrategy
                    .createFirstBindReturnStrategy(PF_LOCATION));
        }
    }

    @KvoMethodAnnotation(name = "findFriendList", sourceClass = PlatformPermissionModuleData.class, thread = 1)
    public void onFindFriendList(KvoEventIntent evt) {
        // A missing new value becomes an empty list, so parseShowData still rebuilds the header
        // rows and reportDatas still reports zero counts.
        List<FindFriend> friends = (List<FindFriend>) evt
            .caseNewValue(new ArrayList<FindFriend>());
        parseShowData(friends);
        reportDatas(friends);
    }


    @KvoMethodAnnotation(name = "mNewFriendsUids", sourceClass = NewFriendsData.class)
    public void onNewFriendsUpdate(KvoEventIntent evt) {
        // Only list inserts are handled; any other kind of change to the service list is ignored.
        KvoListHelper.KvoListChangeType notifyType = KvoListHelper.getNotifyType(evt);
        if (notifyType != KvoListHelper.KvoListChangeType.KvoEventArg_Type_Insert) {
            return;
        }
        List<Long> newValue = evt.newValue();
        KvoListHelper.NSRange notifyRange = KvoListHelper.getNotifyRange(evt);
        // The range gives the inserted slice of the new list; for example, position 2 with length
        // 3 yields indices 2 to 4.
        List<Long> insertData = newValue.subList(notifyRange.position, notifyRange.position + notifyRange.length);
        if (insertData.isEmpty()) {
            return;
        }
        // Uids already known are skipped, so each uid flags its row at most once. The service list
        // is then cleared so that the next insert carries only fresh uids.
        for (Long uid : insertData) {
            if (!mNewFriendUids.contains(uid)) {
                mNewFriendUids.add(uid);
                findAndSetNewFriend(uid);
            }

        }
        ServiceManagerProxy.getService(IFriendServices.class).clearNewFriends();

    }


    /**
     * This list is rebuilt on every parse. It is shared with ChannelListData and edited in place
     * by updateZaloItem, which then only needs to refresh the adapter.
     */
    List<ChannelItem> mChannelItems = new ArrayList<>();

    /**
     * Rebuilds the whole row list from one friend list and posts it to the window. While doing so,
     * it flags new friends and splits rows into three groups. It can also end a fast schedule once
     * the type it waited for arrives, and it clears the retry flag of each type seen.
     */
    private void parseShowData(final List<FindFriend> friends) {
        synchronized (mLock) {
            List<FriendItem> hagoFeiends = new ArrayList<>();
            List<FriendItem> offLineFriends = new ArrayList<>();
            List<FriendItem> onlineFriends = new ArrayList<>();
            mFriendItems = new ArrayList<>();
            int num = 0;
            if (friends != null && !friends.isEmpty()) {
                UserInfoModule userInfoModule = KvoModuleManager.getModule(UserInfoModule.class);
                boolean fastReq = false;
                // A targetMatch other than -1 exists only while a bind-return strategy is current,
                // so the early stop below applies only during fast polling.
                boolean hasMatchType = mCacheTask.mCurStrategy != null && mCacheTask.mCurStrategy.isValid() && mCacheTask
                    .mCurStrategy.targetMatch != -1;
                for (FindFriend friend : friends) {
                    if (friend.isOnline()) {
                        num++;
                    }
                    // The new flag is written onto every FindFriend on each parse, so rows match
                    // mNewFriendUids even after a uid was removed by a click.
                    if (mNewFriendUids.contains(friend.getUid())) {
                        friend.setNewFirend(true);
                    } else {
                        friend.setNewFirend(false);
                    }
                    RelationInfo info = getServiceManager().getService(IRelationService.class)
                        .getRelationLocal(friend.getUid());
                    FriendItem friendItem = new FriendItem(friend, info);
                    //分开添加展示数据
                    if (friend.getType() == 3) {
                        hagoFeiends.add(friendItem);
                    } else if (!friend.isOnline()) {
                        offLineFriends.add(friendItem);
                    } else {
                        onlineFriends.add(friendItem);
                    }
                    // Once one friend of the awaited type appears, the fast schedule is replaced
                    // by plain page polling. Because the request that just returned set
                    // mLastUpdateTime, checkLastTime makes the next request wait out most of the
                    // 10 minutes.
                    if (hasMatchType && !fastReq) {
                        if (friend.getType() == mCacheTask.mCurStrategy.targetMatch) {
                            MLog.info(TAG, "has match type data,clear fast request:"
                                + mCacheTask.mCurStrategy.targetMatch);
                            fastReq = true;
                        }
                    }
                    // Seeing any friend of type 0, 1 or 2 clears that type's retry flag, so
                    // loadFindFriendData does not force another immediate request for it.
                    long type = friend.getType();
                    if (type == 2) {//重置后将不应该请求该类型的快拉请求
                        mCacheTask.mLocationFastCheck = false;
                    } else if (type == 1) {
                        mCacheTask.mContactFastCheck = false;
                    } else if (type == 0) {
                        mCacheTask.mFbFastCheck = false;
                    }
                }
                if (fastReq) {
                    mCacheTask.setStrategy(false, true, LoadDataStrategy.createFindFriendPageStrategy());
                }
            }

            initOnlineFriendsNumConfig();
            PlatformPermissionModuleData data = KvoModuleManager.getModuleData
                (PlatformPermissionModule.class);
            boolean isShowGuide = false;//在线人数小于配置的数量就显示请求好友还是玩的气泡
            // The guide is wanted only when the list request succeeded and fewer friends are
            // online than configured; for example, a threshold of 5 with 3 online sets it.
            if (data.friendsListStatus.isSuccess() && num < onLineFriendsNum) {
                isShowGuide = true;
            }

            // The fixed header rows come first, in this order. The create-group row is added only
            // in test group A, and every parse that adds it also sends its show event.
            mShowDatas = new ArrayList<>();
            mShowDatas.add(new SearchFriendItem());
            mShowDatas.add(new GameFaceItem());
            if (NAB.A.equals(NewABDefine.DISCOVER_PEOPLE_CREAT_GROUP.getTest())) {
                mShowDatas.add(new CreateGroupItem());
                reportPlayTogether();
            }
            // inviteData is created once and reused, so guide fields that requestGuideType sets
            // asynchronously survive later rebuilds.
            if (inviteData == null) {
                inviteData = new InviteData();
            }
            mShowDatas.add(new InviteFriendItem(inviteData));
            //请求是否显示气泡
            requestGuideType(isShowGuide);

            mChannelItems.clear();
            if (RuntimeContext.sIsDebuggable) {
                MLog.info("vanda", "mZaloState.permissionState = " + (mZaloState == null ? "null" : mZaloState
                    .permissionState));
            }
            // The channel codes here are the ones onFindChannelClick maps back to actions. Zalo is
            // added first, which is what updateZaloItem relies on when it removes index 0.
            if (AccountUtil.isShowZaloBind() && mZaloState != null && mZaloState.permissionState == CheckStatus.UNAUTH) {
                mChannelItems.add(new ChannelItem(6));
            }
            if (mLocationState != null && mLocationState.permissionState == CheckStatus.UNAUTH) {
                mChannelItems.add(new ChannelItem(2));
            }
            // When Facebook binding is hidden, neither the UNAUTH (1) nor the EXPIRE (4) entry is
            // offered.
            if (!AccountUtil.hideFacebookBind()) {
                if (mFacebookState != null && mFacebookState.permissionState == CheckStatus.UNAUTH) {
                    MLog.info(TAG, "guide fb status:" + mFacebookState.permissionState);
                    mChannelItems.add(new ChannelItem(1));
                }
                if (mFacebookState != null && mFacebookState.permissionState == CheckStatus.EXPIRE) {
                    MLog.info(TAG, "guide fb status:" + mFacebookState.permissionState);
                    mChannelItems.add(new ChannelItem(4));
                }
            }
            if (mContactState != null && mContactState.permissionState == CheckStatus.UNAUTH) {
                mChannelItems.add(new ChannelItem(3));
            }

            // Sorting happens before the groups are merged, so only the app-friend group follows
            // the chat-session order.
            sortHagoFriends(hagoFeiends);

            mFriendItems.addAll(onlineFriends);
            mFriendItems.addAll(hagoFeiends);
            mFriendItems.addAll(offLineFriends);
            ChannelListData channelListData = new ChannelListData();
            channelListData.setChannelList(mChannelItems);
            // The channel list title is shown only when there is at least one friend row.
            channelListData.setShowTitle(!FP.empty(mFriendItems));
            mShowDatas.add(new ChannelListComponentItem(channelListData));

            mShowDatas.addAll(mFriendItems);

            int adLineIndex = getServiceManager().getService(IAdService.class).getAdLineNumber(4);
            if (adLineIndex != -1) {

                // 当前已经构建的真正界面列表大小
                int showSize = mShowDatas.size();
                // 当前真正的好友的个数（总共多少个好友）
                int realListSize = mFriendItems.size();

                // UI界面多余的index数量
                int extraIndex = showSize - realListSize;

                //mShowDatas是真正的UI界面的index顺序，而adProcess的list是真正的好友的indexlist，所以不需要减1
                int targetIndex = adLineIndex + extraIndex;

                targetIndex = (targetIndex < 0) ? 0 : targetIndex;

                // 不能超出当前 已经构建的FindFriendItem的数量
                targetIndex = (showSize < targetIndex) ? showSize : targetIndex;

                AdContainerItem adContainerItem = new AdContainerItem();
                mShowDatas.add(targetIndex, adContainerItem);
            }
            // The runnable reads the mShowDatas field when it runs, so if a newer parse replaced
            // it meanwhile, the newest list is shown. It does nothing once the window has
            // detached.
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mWindow != null) {
                        mWindow.setDatas(mShowDatas);
                        mWindow.onSuccess(friends != null && !friends.isEmpty());
                    }
                }
            });
        }
    }

    private boolean isZaloLoginType() {
        // This is true only for a logged-in account whose login type is 7, the same type that
        // zaloAction requests for guest login.
        return AccountUtil.getUid() > 0 && AccountUtil.getsLoginType() == 7;
    }

    /**
     * 基于本地应该有的IM会话进行重排
     */
    private void sortHagoFriends(List<FriendItem> hagoFeiends) {
        // Sorting needs a delivered, non-empty session list. Otherwise the group keeps the order
        // in which the server sent it.
        if (!mChatSessionsReady) {
            return;
        }
        if (mChatSessions.isEmpty()) {
            return;
        }
        if (hagoFeiends == null) {
            return;
        }

        //复制一份
        List<FriendItem> tmpList = new ArrayList<>();
        tmpList.addAll(hagoFeiends);
        //清空原列表
        hagoFeiends.clear();
        // Friends follow the order of the chat sessions, and each friend is moved at most once
        // because it is removed from tmpList on a match. For example, sessions [B, D] and friends
        // [A, B, C, D] give [B, D, A, C].
        for (IChatSession chatSession : mChatSessions) {
            long uid = chatSession.getUid();

            //小循环
            for (int i = 0; i < tmpList.size(); i++) {
                FriendItem friendItem = tmpList.get(i);
                if (friendItem.data().mFriend.getUid() == uid) {
                    hagoFeiends.add(friendItem);
                    tmpList.remove(i);
                    break;
                }

            }
        }

        //最后再把不在本地会话的数据加进去
        hagoFeiends.addAll(tmpList);


    }

    @Override
    public void onFuncClick(PermissionData data, int position) {
        if (!canClick()) {
            return;
        }
        // PermissionData uses its own type codes (0 Facebook, 3 Facebook expired, 2 contacts, 1
        // location), which differ from the codes used by Guide and ChannelItem below.
        if (data.type == 0) {
            facebookAction();
        } else if (data.type == 3) {
            facebookExpireAction();
        } else if (data.type == 2) {
            contactAction();
        } else if (data.type == 1) {
            locationAction();
        }
    }

    private void locationAction() {
        // Writing permissionState on the shared state triggers onLocationPermissionChange, which
        // rebuilds the rows and, on AUTH, starts location and the fast checks. The success toast
        // is shown only when a state object exists.
        PermissionHelper.requestLocationPermission(getActivity(), new IPermissionListener() {
            @Override
            public void onPermissionGranted(@NonNull String[] permissions) {
                if (mLocationState != null) {
                    mLocationState.setValue("permissionState", CheckStatus.AUTH);
                    ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.tips_connect_success),
                        Toast.LENGTH_LONG);
                }

            }

            @Override
            public void onPermissionDenied(@NonNull String[] permissions) {
                if (mLocationState != null) {
                    mLocationState.setValue("permissionState", CheckStatus.UNAUTH);
                }
            }
        }, true);
    }

    @Override
    public void onFuncClick(Guide current, int position) {
        if (!canClick()) {
            return;
        }
        // Guide codes match the ChannelItem codes for the permission actions. Code 0 instead opens
        // the share list and reports the invite click.
        if (current.type == 1) {
            facebookAction();
        } else if (current.type == 4) {
            facebookExpireAction();
        } else if (current.type == 3) {
            contactAction();
        } else if (current.type == 2) {
            locationAction();
        } else if (current.type == 0) {
            sendMessage(BaseMsgDef.MSG_SHARE_LIST);
            reportInviteClick();
        }
    }

    @Override
    public void onFindChannelClick(ChannelItem channelItem) {
        // Channel clicks are not passed through canClick, so repeated taps reach the action each
        // time.
        if (channelItem == null) {
            return;
        }
        int type = channelItem.getType();
        if (type == 3) {
            contactAction();
        } else if (type == 2) {
            locationAction();
        } else if (type == 1) {
            facebookAction();
        } else if (type == 4) {
            facebookExpireAction();
        } else if (type == 6) {
            zaloAction();
        }
    }

    /**
     * Removes the Zalo channel row after a successful bind without waiting for a new parse, but
     * only if it is at index 0. parseShowData always adds Zalo first when present.
     */
    private void updateZaloItem() {
        //最起码有一个item，且为zalo
        if (mChannelItems.size() >= 1 && mChannelItems.get(0).getType() == 6) {
            mChannelItems.remove(0);
            if (mWindow != null) {
                mWindow.updateAdapter();
            }
        }
    }

    private void zaloAction() {
        // An account already logged in through Zalo gets no bind prompt.
        if (isZaloLoginType()) {
            //当前登录的是zalo平台用户，不能提示用户进行绑定zalo账号
            return;
        }
        // A guest is sent to login with type 7 and source 6 through the global dispatcher. A
        // registered user binds directly, and only success changes the rows; cancel and error
        // leave the Zalo row in place.
        if (AccountUtil.isLoginByGuest()) {
            Message msg = Message.obtain();
            msg.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE;
            Bundle bundle = new Bundle();
            bundle.putInt("key_login_type", 7);
            bundle.putInt("key_login_source", 6);
            msg.setData(bundle);
            MsgDispatcher.getInstance().sendMessage(msg);
        } else {
            KvoModuleManager.getModule(PlatformPermissionModule.class).bindZalo(new IBindThirdPartyAccountCallBack() {
                @Override
                public void onSuccess() {
                    updateZaloItem();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(int errorCode, Exception exception) {

                }
            });
        }
    }


    private void contactAction() {
        // The permission result is written into the shared contact state, which triggers
        // onContactPermissionChange. That handler rebuilds the rows and may start the contact
        // upload.
        PermissionHelper.requestContactPermission(getActivity(), new IPermissionListener() {
            @Override
            public void onPermissionGranted(@NonNull String[] permissions) {
                if (mContactState != null) {
                    mContactState.setValue("permissionState", CheckStatus.AUTH);
                    ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.tips_connect_success),
                        Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onPermissionDenied(@NonNull String[] permissions) {
                if (mContactState != null) {
                    mContactState.setValue("permissionState", CheckStatus.UNAUTH);
                }

            }
        });
    }

    private void facebookAction() {
        if (mFacebookState == null) {
            return;
        }
        // A guest gets a login request with type 1 and source 5, sent through this controller's
        // sendMessage. A registered user binds when the state is UNAUTH and re-authorises when it
        // is EXPIRE; any other state does nothing.
        if (AccountUtil.isLoginByGuest()) {
            Message msg = Message.obtain();
            msg.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE;
            Bundle bundle = new Bundle();
            bundle.putInt("key_login_type", 1);
            bundle.putInt("key_login_source", 5);
            msg.setData(bundle);
            sendMessage(msg);
        } else {
            if (mFacebookState.permissionState == CheckStatus.UNAUTH) {
                KvoModuleManager.getModule(PlatformPermissionModule
                    .class).bindFacebook(mCallbackProvider.getBindCallBack());
            } else if (mFacebookState.permissionState == CheckStatus.EXPIRE) {
                KvoModuleManager.getModule(PlatformPermissionModule
                    .class).authFacebook(mCallbackProvider.getAuthCallback());
            }
        }
    }

    private void facebookExpireAction() {
        if (mFacebookState == null) {
            return;
        }
        // Only re-authorises; any state other than EXPIRE, including UNAUTH, is ignored.
        if (mFacebookState.permissionState == CheckStatus.EXPIRE) {
            KvoModuleManager.getModule(PlatformPermissionModule
                .class).authFacebook(mCallbackProvider.getAuthCallback());
        }
    }

    @Override
    public void onSearchClick() {
        if (!canClick()) {
            return;
        }
        // Search opens through a global notification rather than a message, and only debounced
        // clicks are reported.
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationBaseDef
            .IM_POP_SEARCH_FRIENDS_PAGE, 1));
        reportFindClick();
    }

    @Override
    public void onShareInviteClick(int channelId) {
        if (!canClick()) {
            return;
        }
        //打开share page
        sendMessage(BaseMsgDef.MSG_SHARE_FIND_FRIEND, channelId, 7, mIsNewInForShare);
        mIsNewInForShare = false;
        reportShareClick(channelId);
    }

    private void findAndSetNewFriend(long uid) {
        // Before the first parse there are no rows to flag, but the uid is still kept in
        // mNewFriendUids, so the next parse marks it.
        if (mFriendItems == null) {
            return;
        }
        for (FriendItem friendItem : mFriendItems) {
            FindFriend friend = friendItem.data().mFriend;
            if (friend != null && friend.getUid() == uid) {
                // Only the first row with that uid is checked. A row that is already new is not
                // refreshed again.
                if (!friend.isNewFirend()) {

                    friend.setNewFirend(true);
                    findAndUpdateItem(friendItem);

                }
                break;
            }
        }
    }


    private void findAndUpdateItem(FriendItem item) {
        if (mShowDatas == null || item == null) {
            return;
        }
        // The row's adapter position is its index in mShowDatas, found by indexOf. A row missing
        // from the current list gets no refresh.
        int position = mShowDatas.indexOf(item);
        if (position >= 0 && position < mShowDatas.size()) {
            if (mWindow != null) {
                mWindow.updateItem(position);
            }
            checkShowMoreNewFriends();
        }
    }

    /**
     * 新朋友列表显示时，去除新朋友提示图标
     */
    private void setNewFriendNot(FriendData data, int position) {
        if (data == null) {
            return;
        }
        if (data.mFriend == null) {
            return;
        }
        long uid = data.mFriend.getUid();
        // Because uid is a long, Java boxes it and calls remove(Object), so the uid is removed by
        // value and not by index.
        mNewFriendUids.remove(uid);
        data.mFriend.setNewFirend(false);
        if (mWindow != null) {
            mWindow.updateItem(position);
        }
    }

    @Override
    public void onFriendItemClick(FriendData data, int position) {
        if (!canClick()) {
            return;
        }


        // Opens the chat with the friend's uid and page source 2. The new mark is cleared
        // afterwards, so that row stops counting toward the more-new-friends indicator.
        ImPageSourceData imPageBean = new ImPageSourceData(data.mFriend.getUid(), 2);
        if (ServiceManagerProxy.getService(ImService.class) != null) {
            ServiceManagerProxy.getService(ImService.class).openImPage(imPageBean);
        }
        reportListClick(data.mFriend);
        setNewFriendNot(data, position);
    }

    @Override
    public void onAvatarClick(FriendData data, int position) {
        if (!canClick()) {
            return;
        }
        // The profile opens through a global notification with source 3 and the play-with-friends
        // show source. The new mark is cleared just as in a row click.
        ProfileReportBean bean = new ProfileReportBean();
        bean.setUid(data.mFriend.getUid());
        bean.setShowSource(ProfileReportBean.ShowSource.getPlayWithFriends());
        bean.setSource(3);
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.OPEN_USER_NEW_PROFILE, bean));
        reportHeadClick(data.mFriend);
        setNewFriendNot(data, position);
    }

    @Override
    public void onPlayClick(FriendData data, int position) {
        if (!canClick()) {
            return;
        }
        ImPageSourceData imPageBean = new ImPageSourceData(data.mFriend.getUid(), 2);
        if (ServiceManagerProxy.getService(ImService.class) != null) {
            ServiceManagerProxy.getService(ImService.class).openImPage(imPageBean);
        }
        // The play click opens the same chat as a row click. The online-click event is sent only
        // when the online status is 1.
        if (data.mFriend.getOnlineStatus() == 1) {
            reportOnlineClick(data.mFriend);
        }
        setNewFriendNot(data, position);

    }

    @Override
    public void autoRefresh() {
        // On first load the enter strategy runs at once and 10-minute polling follows. Later
        // refreshes push (page, imme); imme has interval 0 and is scheduled with that delay, so it
        // also runs at once before the page polling.
        if (FIRST_LOAD_FRIEND_DATA) {
            mCacheTask.setStrategy(true, false, LoadDataStrategy.createFindFriendPageStrategy(),
                LoadDataStrategy.createEnterPageStrategy());
        } else {
            mCacheTask.setStrategy(false, false, LoadDataStrategy.createFindFriendPageStrategy(),
                LoadDataStrategy.createImmeStrategy());
        }
    }

    @Override
    public void updateIsGuideOpen(boolean isGuideOpen) {
        // The switch is static, so the choice holds for later windows in the same process. It is
        // sent as "1" for on and "2" for off.
        FindFriendControllerV1.isGuideOpen = isGuideOpen;
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("function_id", "click_pop").put
            ("pop_open_type", isGuideOpen ? "1" : "2"));
    }

    @Override
    public void onGameFaceClick() {
        sendMessage(MsgGameDefProvider.SELECT_SAMESCREEN);
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("function_id", "game_with_friend"));
    }

    @Override
    public void onCreateGroupClick() {
        CreateChannelParams pullParam = CreateChannelParams.obtain("", CreateChannelParams.From.PLAY_WITH_FRIENDS);
        ChannelCreatorControllerEnter.INSTANCE.go(pullParam, true);
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id",
            "discover_people_play_together_click"));
    }

    @Override
    public List<BaseShareChannel> getChannels() {
        return getServiceManager().getService(IIntlShareService.class).getChannelsByPage
            (this);
    }

    @Override
    public void moveNewFriendToTop() {
        // The list order does not change; the window scrolls to the first friend row that is
        // flagged new and not yet marked shown. When no such row exists, nothing happens.
        if (mShowDatas == null || mFriendItems == null) {
            return;
        }
        FriendItem item = null;
        for (FriendItem friendItem : mFriendItems) {
            FriendData data = friendItem.data();
            if (data == null) {
                continue;
            }
            if (data.mIsShown) {
                continue;
            }
            if (data.mFriend.isNewFirend()) {
                item = friendItem;
                break;
            }
        }
        if (item == null) {
            return;
        }
        int position = mShowDatas.indexOf(item);
        if (position >= 0 && position < mShowDatas.size()) {

            if (mWindow != null) {
                mWindow.scrollToPosition(position);
            }
        }

    }

    /**
     * 是否还有未展示的新朋友
     */
    public void checkShowMoreNewFriends() {
        // The window's more-new-friends indicator follows hasNewFriendNotShow. It is refreshed
        // after a row is flagged and after scrolling.
        if (mWindow != null) {
            mWindow.isShowMoreNewFriends(hasNewFriendNotShow());
        }
    }


    @Override
    public void updateLastVisibleItemPosition(int lastVisibleItemPosition) {
        if (mFriendItems == null || mShowDatas == null) {
            return;
        }
        //前面其他部分（导航，通道）的偏移值
        int otherItemSize = mShowDatas.size() - mFriendItems.size();

        //然后减去偏移值，如果大于等于0，说明当前的是设置了新朋友的集合
        if (lastVisibleItemPosition < otherItemSize) {
            return;
        }
        int realPos = lastVisibleItemPosition - otherItemSize;
        for (int i = 0; i <= realPos; i++) {

            // This guard stops the loop at the end of the friend list when the visible position
            // runs past it.
            if (i >= mFriendItems.size()) {
                break;
            }
            FriendItem friendItem = mFriendItems.get(i);
            friendItem.data().mIsShown = true;

        }

        checkShowMoreNewFriends();
    }

    @Override
    public void loadAd(final ViewGroup adContainerParent, ViewGroup adContainer) {

        // Uses ad placement 4, the same placement parseShowData asked for the ad line index. The
        // container is expanded to full width only after a successful load, and collapsed to 0×0
        // when the user closes it. A load error leaves it as it was.
        getServiceManager().getService(IAdService.class).loadAd(4, adContainer, new IAdCallback() {
            @Override
            public void onAdLoadSuccess(AdEntity adEntity) {
                if (adContainerParent != null) {
                    ViewGroup.LayoutParams lps = adContainerParent.getLayoutParams();
                    lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    adContainerParent.setLayoutParams(lps);
                    adContainerParent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onAdClickClose() {
                super.onAdClickClose();

                if (adContainerParent != null) {
                    ViewGroup.LayoutParams lps = adContainerParent.getLayoutParams();
                    lps.width = 0;
                    lps.height = 0;
                    adContainerParent.setLayoutParams(lps);
                }
            }
        });
    }

    @Override
    public boolean hasNewFriendNotShow() {
        if (mFriendItems == null || mFriendItems.isEmpty()) {
            return false;
        }
        // With no new uids recorded this visit, no row can be new, so the scan is skipped.
        // Otherwise any new row not yet marked shown returns true.
        if (mNewFriendUids.isEmpty()) {
            return false;
        }

        for (int i = mFriendItems.size() - 1; i >= 0; i--) {
            FriendItem friendItem = mFriendItems.get(i);
            FriendData data = friendItem.data();
            if (data == null || data.mIsShown) {
                continue;
            }
            if (data.mFriend.isNewFirend()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IIntlShareService getShareService() {
        return getServiceManager().getService(IIntlShareService.class);
    }

    @Override
    public int getGuideType() {
        return mGuideType;
    }

    @Override
    public Map<String, String> getShareConfig() {
        return getServiceManager()
            .getService(IIntlShareService.class).getShareConfigByPage("play_with_friends");
    }

    @Override
    public void showProgress() {
        // The progress dialog goes through the shared dialog manager, and dismissProgress closes
        // whatever dialog that manager is showing.
        mDialogLinkManager.showDialog(new ProgressDialog());
    }

    @Override
    public void dismissProgress() {
        mDialogLinkManager.dismissDialog();
    }

    private boolean isAtTop() {
        // The page counts as on top only while its window exists and is the current one. Resume
        // checks, account-change reloads and network toasts all depend on this.
        return mWindow != null && mWindowMgr.getCurrentWindow() == mWindow;
    }

    @Override
    public void onNetWorkErr() {
        // The toast is posted to the main thread because this is called from setStrategy, which
        // can run on the caller's thread. It shows only while the page is on top.
        if (isAtTop()) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(mContext, R.string.check_network_and_retry, Toast.LENGTH_SHORT);
                }
            });
        }
    }


    /**
     * One polling step: how long to wait between requests, how many requests to make (-1 means no
     * limit), how many rows to ask for, and which friend type ends it early (-1 means none).
     */
    static class LoadDataStrategy {
        private static final int UNLIMIT = -1;
        long timeInterval;
        int times;
        int limits;
        int targetMatch = -1;

        static LoadDataStrategy createHomeStrategy() {
            return new LoadDataStrategy(LOAD_HOME_INTERVAL, LOAD_HOME_COUNTS, HOME_FRIEND_LIMIT);
        }

        /**
         * 进入页面的策略
         */
        static LoadDataStrategy createFindFriendPageStrategy() {
            return new LoadDataStrategy(LOAD_STAY_PAGE_INTERVAL, LOAD_STAY_PAGE_COUNTS, FIND_FRIEND_LIMIT);
        }

        /**
         * 绑定某种类型后立即拉取的数据请求， 这种类型未返回前就应该一直拉取，有返回则停止拉取
         */
        static LoadDataStrategy createFirstBindReturnStrategy(int match) {
            return new LoadDataStrategy(LOAD_UPLOAD_FIRST_INTERVAL, LOAD_UPLOAD_FIRST_COUNTS, FIND_FRIEND_LIMIT,
                match);
        }

        static LoadDataStrategy createSecondBindReturnStrategy(int match) {
            return new LoadDataStrategy(LOAD_UPLOAD_SECOND_INTERVAL, LOAD_UPLOAD_SECOND_COUNTS, FIND_FRIEND_LIMIT,
                match);
        }


        static LoadDataStrategy createEnterPageStrategy() {
            return new LoadDataStrategy(LOAD_ENTER_INTERVAL, LOAD_ENTER_COUNTS, FIND_FRIEND_LIMIT);
        }

        static LoadDataStrategy createImmeStrategy() {
            return new LoadDataStrategy(0, 1, FIND_FRIEND_LIMIT);
        }

        LoadDataStrategy(long timeInterval, int times, int limits) {
            this.timeInterval = timeInterval;
            this.times = times;
            this.limits = limits;
        }

        LoadDataStrategy(long timeInterval, int times, int limits, int match) {
            this.timeInterval = timeInterval;
            this.times = times;
            this.limits = limits;
            targetMatch = match;
        }

        public boolean isValid() {
            // A strategy is usable while it has runs left or is unlimited, asks for at least one
            // row, and has a non-negative interval. For example, the enter strategy becomes
            // unusable after its single countDown takes times from 1 to 0.
            return (times == UNLIMIT || times > 0) && limits > 0 && timeInterval >= 0;
        }

        public void countDown() {
            // Unlimited strategies never count down, so the page strategy stays current until
            // setStrategy or clear replaces it.
            if (times != UNLIMIT) {
                times--;
            }
        }
    }


    /**
     * Runs a stack of strategies: the top one is current, and when it runs out the next one down
     * takes over. Requests go through PlatformPermissionModule, while network-error reports go
     * back through the callback.
     */
    static class MaxLimitCacheTask {
        /**
         * Records the time of the last request sent, or 0 after reset. setStrategy compares
         * against it when checkLastTime is true.
         */
        long mLastUpdateTime = 0;//最后一次更新时间
        Stack<LoadDataStrategy> mCacheStacks = new Stack<>();//栈结构可以保证每次取出最紧急的数据
        IFindCallback callback;
        LoadDataStrategy mCurStrategy;
        final Object mLock = new Object();

        MaxLimitCacheTask(IFindCallback backCallback) {
            callback = backCallback;
        }

        /**
         * Loads the list once with the current strategy's row limit, then waits its interval, or
         * goes on to the strategy below it once this one has run its times.
         */
        private Runnable excuteTask = new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // A cleared or exhausted schedule makes a late-firing task do nothing.
                    if (mCurStrategy == null || !mCurStrategy.isValid()) {
                        return;
                    }
                    // The time is stamped before the request is sent. parseShowData relies on this
                    // when it schedules page polling right after a match.
                    mLastUpdateTime = System.currentTimeMillis();
                    KvoModuleManager.getModule(PlatformPermissionModule.class)
                        .requestFindFriendList(mCurStrategy.limits);
                    mCurStrategy.countDown();
                    if (!mCurStrategy.isValid()) {
                        // When the current strategy runs out, the next one takes over. Its
                        // interval is the delay before its first request, not a request made right
                        // away.
                        mCurStrategy = mCacheStacks.isEmpty() ? null : mCacheStacks.pop();
                    }
                    if (mCurStrategy != null) {
                        // Scheduling ends only when the stack is empty, since the unlimited page
                        // strategy otherwise keeps rescheduling itself.
                        executeTask(mCurStrategy.timeInterval);
                    }
                }
            }
        };

        /**
         * executeDelay 为 true 时立即执行，不延时
         * checkLastTime 是否检测上次更新时间
         *
         * @param strategys
         */
        void setStrategy(boolean executeDelay, boolean checkLastTime, LoadDataStrategy... strategys) {
            synchronized (mLock) {

                // Every call drops the previous schedule and any pending run, so the strategies
                // passed here replace all earlier ones.
                clear();
                if (strategys == null || strategys.length == 0) {
                    return;
                }
                // Strategies are pushed in argument order, so the last valid argument becomes
                // current and the first is the final fallback. For example, (page, imme) runs imme
                // first.
                for (LoadDataStrategy strategy : strategys) {
                    if (strategy != null && strategy.isValid()) {
                        mCacheStacks.push(strategy);
                    }
                }
                mCurStrategy = mCacheStacks.pop();
                if (mCurStrategy == null) {
                    return;
                }

                // Without a socket connection, the popped strategy is kept as mCurStrategy but not
                // scheduled. checkCacheReq restarts it on reconnect. The user is told only when
                // the network itself is also unavailable.
                if (!ProtoManager.getInstance().isWSConnected()) {
                    // 如果连接后台失败 给用户提示
                    if (callback != null && !NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext)) {
                        callback.onNetWorkErr();
                    }
                    return;
                }
                if (executeDelay) {
                    executeTask(0);
                } else {

                    if (checkLastTime) {
                        // For example, with a 60 000 ms interval and a last update 45 000 ms ago,
                        // the request runs in 15 000 ms. At 70 000 ms ago it runs now.
                        long passTime = System.currentTimeMillis() - mLastUpdateTime;
                        if (passTime > mCurStrategy.timeInterval) {
                            executeTask(0);
                        } else {
                            long nextTime = mCurStrategy.timeInterval - passTime;
                            executeTask(nextTime);
                        }
                    } else {
                        executeTask(mCurStrategy.timeInterval);
                    }
                }
            }

        }


        private void clear() {
            // This cancels the pending runnable too, not just the stored strategies, so nothing
            // queued earlier can fire afterwards.
            mCurStrategy = null;
            mCacheStacks.clear();
            YYTaskExecutor.removeTask(excuteTask);
        }

        private void reset() {
            mLastUpdateTime = 0;
            // reset also sets the outer class's static first-load flag, so the next attach takes
            // the auto-refresh path.
            FIRST_LOAD_FRIEND_DATA = true;
            clear();
        }

        /**
         * 扩展说明
         * ①根据需要取出最紧急的任务（栈结构），
         * 然后该任务会在指定延时时间后执行，在执行过程中可能有新的紧急任务存入，②当前任务会因为新的任务被停止，但
         * 等新任务执行完成后，③或不在有紧急程度更高的任务时，①任务将从头执行，
         * 这个类的目的就是为了有紧急任务时可以及时唤醒（检查机制），而不至于等待超长时间
         */
        synchronized void executeTask(long delay) {
                // Removing before queueing keeps at most one pending run, so a new shorter delay
                // replaces a longer one. This method locks the task object, not mLock.
                YYTaskExecutor.removeTask(excuteTask);
                YYTaskExecutor.execute(excuteTask, delay);
        }

        boolean hasTask() {
            synchronized (mLock) {
                // This is true only while a usable strategy is current, whether it is scheduled or
                // waiting for a socket connection.
                return mCurStrategy != null && mCurStrategy.isValid();
            }
        }
        /**
         * These per-type flags are set when an upload event starts fast polling. They are cleared
         * when loadFindFriendData forces a retry or when parseShowData sees a friend of that type.
         */
        private boolean mFbFastCheck;
        private boolean mContactFastCheck;//上传完成后快速检查服务器录入情况
        private boolean mLocationFastCheck;
    }

    /**
     * 防止快速重复点击
     */
    private boolean canClick() {
        long ts = System.currentTimeMillis();
        // Accepts a click only if more than 300 ms passed since the last accepted one, and a
        // rejected click does not move the mark. For example, clicks at 1000, 1200 and 1350 ms
        // accept the first and third. abs also accepts a click after the clock moved backward by
        // more than 300 ms.
        if (Math.abs(ts - mLastClickTs) > 300) {
            mLastClickTs = ts;
            return true;
        }
        return false;
    }


    /**
     * Sends the shared page event with the given function id and no friend details.
     */
    private void report(String funcId) {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("page_id", "find_friends").put
            ("function_id", funcId));
    }

    private void reportPlayTogether() {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023771").put("function_id",
            "discover_people_play_together_show"));
    }

    private void reportOnlineAdd(FindFriend friend) {
        if (friend != null) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("page_id", "find_friends").put
                ("function_id", "online_friends_add").put("friend_type", getFriendType(friend)).put
                ("uid", String.valueOf(friend.getUid())));
        }
    }

    private void reportOnlineClick(FindFriend friend) {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("page_id", "find_friends").put
            ("function_id", "online_friends_click").put("friend_type", getFriendType(friend)).put
            ("uid", String.valueOf(friend.getUid())));
    }


    /**
     * Serialises one friend for statistics. Types 0, 1 and 2 map to fb, contacts and nearby, types
     * 5 and 6 override to inviter and invitee, and every other type is hago_friend. A null friend
     * gives an empty string.
     */
    private String getFriendType(FindFriend friend) {
        if (friend != null) {
            JsonObject object = new JsonObject();
            long type = friend.getType();
            String from = type == 0 ? "fb" : (type == 1 ? "contacts" :
                (type == 2 ? "nearby" : "hago_friend"));
            if (type == 5) {
                from = "inviter";
            }
            if (type == 6) {
                from = "invitee";
            }
            object.addProperty("source", from);
            // For example, a type-5 friend who is online with bHagoFriend 0 gives
            // {"source":"inviter","online":1,"add_flag":0}.
            object.addProperty("online", friend.getOnlineStatus() == 1 ? 1 : 0);
            object.addProperty("add_flag", friend.getbHagoFriend() == 1 ? 1 : 0);
            return object.toString();
        }
        return "";
    }

    /**
     * This is true from attach until the first share click, which passes it on and clears it.
     */
    private boolean mIsNewInForShare;
    /**
     * This guards requestGuideType to one server request per visit and is reset in onWindowAttach.
     */
    private boolean mHadRequestGuideType;

    private void requestGuideType(boolean isShowGuide) {
        if (mHadRequestGuideType) {
            return;
        }
        mHadRequestGuideType = true;
        getServiceManager().getService(IUserInfoService.class)
            .getFindFriendGuideType(AccountUtil.getUid(), new OnGetGuideTypeCallback() {
                @Override
                public void onGetGuideTypeSuccess(int type) {
                    // The server result is applied in priority order: type 1 or 2 from the server
                    // first, then the first-two-visits guide (3), then the low-online invite guide
                    // (4), else no guide. For example, a server type of 0 on the second visit
                    // gives type 3 even if few friends are online.
                    if (inviteData == null) {
                        return;
                    }

                    if (type == 1) {
                        mGuideType = 1;
                        inviteData.setGuideOpen(isGuideOpen);//气泡开关
                        inviteData.setNeedShowGuide(true);
                        inviteData.setBubbleContent(ResourceUtils.getString(R.string.tips_share_pk_game_guide));
                    } else if (type == 2) {
                        mGuideType = 2;
                        inviteData.setNeedShowGuide(true);
                        inviteData.setGuideOpen(isGuideOpen);//气泡开关
                        inviteData.setBubbleContent(ResourceUtils.getString(R.string.tips_share_single_game_guide));
                    } else if (enterFriendsTimes < 3) {//进入次数少于3次，请求好友玩气泡提升优先级
                        mGuideType = 3;
                        inviteData.setGuideOpen(isGuideOpen);//气泡开关
                        inviteData.setNeedShowGuide(true);
                        inviteData.setBubbleContent(ResourceUtils.getString(R.string.face_pk_guide));
                    } else if (isShowGuide) {
                        mGuideType = 4;
                        inviteData.setNeedShowGuide(true);
                        inviteData.setGuideOpen(isGuideOpen);//气泡开关
                        inviteData.setBubbleContent(ResourceUtils.getString(R.string.invite_friends_guide));
                    } else {
                        mGuideType = 0;
                        inviteData.setNeedShowGuide(false);
                    }
                    // The answer can arrive after detach, so the adapter is refreshed only while a
                    // window exists. The pop type is still reported either way.
                    if (mWindow != null) {
                        mWindow.updateAdapter();
                    }
                    reportPopType(mGuideType);
                }

                @Override
                public void onResponseError(int errorCode, String message, String url) {
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });

    }

    /**
     * 上报离线好友添加
     */
    private void reportOfflineAdd(FindFriend friend) {
        if (friend != null) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("page_id", "find_friends").put
                ("function_id", "offline_friends_add").put("friend_type", getFriendType(friend)).put
                ("uid", String.valueOf(friend.getUid())));
        }
    }

    private void reportFindClick() {
        report("friends_find_click");
    }

    private void reportListClick(FindFriend friend) {
        if (friend != null) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("page_id", "find_friends").put
                ("function_id", "list_click").put("friend_type", getFriendType(friend)).put
                ("uid", String.valueOf(friend.getUid())));
        }
    }

    private void reportHeadClick(FindFriend friend) {
        if (friend != null) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("page_id", "find_friends").put
                ("function_id", "head_click").put("friend_type", getFriendType(friend)).put
                ("uid", String.valueOf(friend.getUid())));
        }

    }



    private void reportInviteClick() {
        //页面点击邀请好友
        report("invite_click");
    }


    private void reportHasAddFriends() {
        //是否添加过好友
        report("have_add_friends");
    }

    private void reportShareClick(int channelId) {
        // Channel 11 is reported with function id "3" and no channel name. Other channels are
        // reported only when they map to a non-empty report channel.
        if (channelId == 11) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023801").put("function_id", "3").put("page_id",
                "7"));
        } else {
            String reportId = ShareChannelIdDef.getReportChannel(channelId);
            if (StringUtils.isNotEmpty(reportId)) {
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20023801").put("function_id", "1").put
                    ("page_id", "7").put("share_channel", reportId));
            }
        }
    }

    private void reportPopType(int type) {
        int pop = -1;
        // Each guide type becomes a distinct pop code, and a value outside 0 to 4 keeps -1 and
        // sends nothing.
        switch (type) {
            case 0:
                pop = 1;
                break;
            case 4:
                pop = 2;
                break;
            case 3:
                pop = 3;
                break;
            case 1:
                pop = 4;
                break;
            case 2:
                pop = 5;
                break;
            default:
                break;
        }
        if (pop > 0) {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("page_id", "find_friends").put
                ("pop_type", "" + pop));
        }
    }


    private void reportDatas(List<FindFriend> f) {
        if (f == null) {
            f = new ArrayList<>();
        }
        // The list object is copied before handing it to the background thread, so later changes
        // to the caller's list do not change the counts; the FindFriend objects themselves are
        // shared.
        final ArrayList<FindFriend> fFriends = new ArrayList<>(f);
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int fbOnline = 0;
                int contactOnline = 0;
                int nearOnline = 0;
                int hagoOnline = 0;//传统hago好友
                int fbOffline = 0;
                int contactOffline = 0;
                int newFriends = 0;
                if (fFriends != null && !fFriends.isEmpty()) {
                    boolean hasAddFriends = false;
                    for (FindFriend friend : fFriends) {
                        if (!hasAddFriends) {
                            hasAddFriends = friend.getbHagoFriend() == 0;
                            reportHasAddFriends();
                        }
                        // Offline friends are counted only for the Facebook and contact types.
                        // Nearby and app-friend types add to their counts only when online.
                        long type = friend.getType();
                        boolean onLine = friend.getOnlineStatus() == 1;
                        if (type == 0) {
                            if (onLine) {
                                fbOnline++;
                            } else {
                                fbOffline++;
                            }
                        } else if (type == 1) {
                            if (onLine) {
                                contactOnline++;
                            } else {
                                contactOffline++;
                            }
                        } else if (type == 2) {
                            if (onLine) {
                                nearOnline++;
                            }
                        } else if (type == 3) {
                            if (onLine) {
                                hagoOnline++;
                            }
                        }
                        if (friend.isNewFirend()) {
                            newFriends++;
                        }
                    }
                }
                boolean bindFB = false;
                // Facebook counts as bound when the server said no upload is needed or the
                // permission is AUTH; contacts use the same rule below. These state fields are
                // read from the background thread.
                if (mFacebookState != null && (mFacebookState.checkNeedUpload != null && !mFacebookState
                    .checkNeedUpload.need || mFacebookState.permissionState == CheckStatus.AUTH)) {
                    bindFB = true;
                }

                //是否开启了手机访问通讯录权限
                boolean authContact = false;
                if (mContactState != null && (mContactState.checkNeedUpload != null && !mContactState
                    .checkNeedUpload.need || mContactState.permissionState == CheckStatus.AUTH)) {
                    authContact = true;
                }
                //是否开启了手机访问定位权限
                boolean authLocation = false;
                if (mLocationState != null && mLocationState.permissionState == CheckStatus.AUTH) {
                    authLocation = true;
                }

                JsonObject nums = new JsonObject();
                nums.addProperty("fb_online", fbOnline);
                nums.addProperty("contact_online", contactOnline);
                nums.addProperty("nearby_online", nearOnline);
                nums.addProperty("hago_online", hagoOnline);
                nums.addProperty("fb_offline", fbOffline);
                nums.addProperty("contact_offline", contactOffline);
                nums.addProperty("new_friend", newFriends);
                JsonObject func = new JsonObject();
                func.addProperty("bind_fb", bindFB ? 1 : 0);
                func.addProperty("auth_contact", authContact ? 1 : 0);
                func.addProperty("auth_location", authLocation ? 1 : 0);
                String fStr = func.toString();
                String nStr = nums.toString();
                MLog.info(TAG, "report data func:" + fStr + " " + "friendsNum:" + nStr);
                HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20025223").put("page_id", "find_friends").put
                    ("state_id", fStr).put("friends_num", nStr).put("function_id", "show"));
            }
        });
    }

    public String getPageName() {
        return "new_play_with_friends";
    }

    //气泡内容
    private InviteData inviteData;

    /**
     * This supplies the bind and auth callbacks that facebookAction and facebookExpireAction pass
     * to the permission module. It is built once in the constructor with the controller's
     * activity.
     */
    private final ThirdPartyCallbackProvider mCallbackProvider;
}
