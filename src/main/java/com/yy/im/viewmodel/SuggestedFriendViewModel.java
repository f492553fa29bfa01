/*
 * Loads friend suggestions from the API gateway and publishes them, along with contact, nearby and
 * Zalo permission states, as LiveData for an IM screen. onWindowShow creates a
 * MultiPlatFormBizDataModel once and starts it; its permission callbacks update the state LiveData
 * and post handleSuggestFriendList to the main thread, and onResume re-checks permissions so those
 * callbacks can fire again. handleSuggestFriendList sends one GetSuggestFriendsReq with the cached
 * location and publishes the filtered response. Global notifications remove blacklisted users from
 * the list or reset the data model. Logout clears the list and the load flags so loading can start
 * over.
 */
package com.yy.im.viewmodel;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.kvo.CheckStatus;
import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.service.model.NetCheckUpload;
import com.yy.appbase.ui.toast.TopToastUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;
import com.yy.hiyo.im.ISuggestedFriendViewModel;
import com.yy.hiyo.im.base.SuggestFriendData;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.relation.base.IRelationService;
import com.yy.hiyo.relation.base.data.RelationInfo;
import com.yy.im.MultiPlatFormBizDataModel;
import com.yy.im.R;
import com.yy.im.interfaces.PlatformCallback;
import com.yy.im.msg.ImNotificationDef;
import com.yy.location.ILocationChangedListener;
import com.yy.location.LocationHelper;
import com.yy.location.LocationInfo;

import common.Header;

import ikxd.apigateway.ApiGateway;
import ikxd.apigateway.GetSuggestFriendsReq;
import ikxd.apigateway.Uri;
import ikxd.apigateway.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SuggestedFriendViewModel extends BizViewModel implements ISuggestedFriendViewModel {
    private static final String TAG = "SuggestedFriendViewModel";
    private static final float MIN_NUM = 0.01f;
    /**
     * Values held by mContactState and mNearbyState; the callbacks compare new and old values
     * against these to decide whether to publish.
     */
    public static final int CONTACT_AUTHORIZED = 1;
    public static final int CONTACT_UNAUTHORIZED = 2;
    public static final int CONTACT_EXPIRED = 3;
    public static final int NEARBY_OPEN = 1;
    public static final int NEARBY_CLOSE = 2;

    //性别不限
    private static final int SEX_TYPE_ALL = 2;
    //服务器返回数据的条数
    private static final int DATA_LIMIT = 30;
    /**
     * Null until the first load or a network failure publishes a list; removeSuggestFriends and
     * resetWhenLogout change the held list in place.
     */
    private MutableLiveData<List<SuggestFriendData>> mSuggestFriends = new MutableLiveData<>();
    //通讯录授权状态：1表示已授权
    private MutableLiveData<Integer> mContactState = new MutableLiveData<>();
    //是否开启附近：1表示已开启
    private MutableLiveData<Integer> mNearbyState = new MutableLiveData<>();
    private MutableLiveData<Integer> mZaloState = new MutableLiveData<>();
    /**
     * Set only once a request is actually sent, so a permission callback starts at most one load
     * per session until logout resets it.
     */
    private boolean hadLoadSuggestedFriendData;
    /**
     * Marks that the permission check finished with either a load or an all-denied result;
     * isHadFinishCheck combines it with the load flag.
     */
    private boolean hadFinishCheck = false;

    private MultiPlatFormBizDataModel bizModel;
    /**
     * A single shared instance, so removeRunnableFromMainThread can cancel a pending load before a
     * new one is posted.
     */
    private Runnable mHandleSuggestFriendTask = new Runnable() {
        @Override
        public void run() {
            SuggestedFriendViewModel.this.handleSuggestFriendList();
        }
    };

    /**
     * Added only when a load found no cached location; the first non-null location marks nearby as
     * open, and postValue lets this run from any thread.
     */
    private ILocationChangedListener mLocationListener = new ILocationChangedListener() {
        @Override
        public void onLocationChanged(LocationInfo locationInfo, boolean isCache) {
            if (locationInfo == null) {
                return;
            }
            MLog.info(TAG, "on location change");
            mNearbyState.postValue(NEARBY_OPEN);
        }

        @Override
        public void onLocationFailed(int code, String errorMsg) {

        }
    };

    /**
     * Gives each state a starting value, because the permission callbacks call
     * getValue().intValue() on these fields without a null check.
     */
    public SuggestedFriendViewModel(@NonNull Application application) {
        super(application);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_STARTUP_FINISHED_AFTER_1_SECONDS, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.WSCLIENT_CONNECT_SUCCESS, this);
        NotificationCenter.getGlobalInstance().register(NotificationDef.N_BLACK_UID, this);
        mContactState.setValue(CONTACT_UNAUTHORIZED);
        mNearbyState.setValue(NEARBY_CLOSE);
        mZaloState.setValue(CheckStatus.UNCHECK);
    }

    public MutableLiveData<List<SuggestFriendData>> getSuggestedFriendDatas() {
        return mSuggestFriends;
    }

    public MutableLiveData<Integer> getmContactState() {
        return mContactState;
    }

    public MutableLiveData<Integer> getmNearbyState() {
        return mNearbyState;
    }

    public MutableLiveData<Integer> getZaloState() {
        return mZaloState;
    }

    /**
     * A blacklist notification carrying a Long uid drops that user from the list; an account
     * change resets the data model, but only once onWindowShow has created it.
     */
    @Override
    public void notify(Notification notification) {
        super.notify(notification);
        if (notification.id == NotificationDef.N_BLACK_UID && notification.extObj instanceof Long) {
            long uid = ((Long) notification.extObj).longValue();
            removeSuggestFriends(uid);
        } else if (notification.id == NotificationDef.N_LOGIN_ACCOUNT_CHANGED && bizModel != null) {
            bizModel.reset();
        }
    }

    @Override
    public void onWindowShow() {
        super.onWindowShow();
        // The data model is created once and reused on later shows; start runs on every show.
        if (bizModel == null) {
            bizModel = new MultiPlatFormBizDataModel(getAty(), new PlatformCallback() {
                @Override
                public void onPermissionChange(int platform, int permission) {
                    // Contact permission can only move the state up to authorized. For example,
                    // old 2 with AUTH gives 1 and is published, while old 1 with a denial gives 2
                    // and is ignored, so a revoked permission leaves authorized until logout.
                    if (platform == 1) {
                        if (mContactState != null) {
                            boolean result = (permission == CheckStatus.AUTH);
                            int newValue = result ? CONTACT_AUTHORIZED : CONTACT_UNAUTHORIZED;
                            int oldValue = mContactState.getValue().intValue();
                            if (newValue != oldValue && newValue == CONTACT_AUTHORIZED) {
                                mContactState.setValue(newValue);
                            }
                        }
                    } else if (platform == 0) {
                        //empty
                    } else if (platform == 2) {
                        // Nearby is likewise only raised to open, and only while the proto socket
                        // is connected; otherwise the value stays closed.
                        int newValue = permission == CheckStatus.AUTH ? NEARBY_OPEN : NEARBY_CLOSE;
                        int oldValue = mNearbyState.getValue().intValue();
                        if (newValue != oldValue && newValue == NEARBY_OPEN) {
                            if (ProtoManager.getInstance().isWSConnected()) {
                                mNearbyState.setValue(newValue);
                            }
                        }
                    } else if (platform == 3) {
                        // Zalo state is published on any change in either direction and also
                        // queues a reload.
                        if (mZaloState != null) {
                            boolean result = (permission == CheckStatus.AUTH);
                            int newValue = result ? CheckStatus.AUTH : CheckStatus.UNAUTH;
                            int oldValue = mZaloState.getValue().intValue();
                            if (newValue != oldValue) {
                                mZaloState.setValue(newValue);
                                YYTaskExecutor.postToMainThread(mHandleSuggestFriendTask);
                            }
                        }
                    }
                    MLog.info(TAG, "onPermissionChange load suggested friend Data,ready:%b, hasLoadBefore:%b, plat:%d, state:%d",
                            bizModel.hasGrantedPermission(), hadLoadSuggestedFriendData, platform, permission);
                    // The first time any permission is granted, a load is queued; after that, the
                    // load flag blocks further loads from this path.
                    if (bizModel.hasGrantedPermission() && !hadLoadSuggestedFriendData) {
                        YYTaskExecutor.postToMainThread(mHandleSuggestFriendTask);
                        hadFinishCheck = true;
                    } else if (bizModel.isAllPermissionDeny()) {
                        MLog.info(TAG, "all permission deny");
                        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_CHAT_SESSION_PAGE_HIDE_LOADING));
                        hadFinishCheck = true;
                    }
                }

                @Override
                public void onUploadFinish(int platform, boolean success) {
                    MLog.info(TAG, "onUploadFinish:platform:%d,success:%b", platform, success);
                    if (success) {
                        // A successful upload cancels any queued load and schedules one 3000 ms
                        // later, so several uploads in a row produce a single delayed reload.
                        YYTaskExecutor.removeRunnableFromMainThread(mHandleSuggestFriendTask);
                        YYTaskExecutor.postToMainThread(mHandleSuggestFriendTask, 3000);
                    }
                }

                @Override
                public void onNeedUpload(int platform, NetCheckUpload upload) {
                    MLog.info(TAG, "onNeedUpload ,platform:%d, upload:%s", platform, upload);
                }
            });
            bizModel.initKvo();
        }
        bizModel.start();
    }

    /**
     * True once either a load was sent or the permission check ended with everything denied.
     */
    public boolean isHadFinishCheck() {
        return hadFinishCheck || hadLoadSuggestedFriendData;
    }

    @Override
    public void onWindowHide() {
        super.onWindowHide();
    }

    @Override
    public void onWindowDetach() {
        // Cancels queued or delayed loads and stops location updates, so neither touches this
        // object after detach.
        YYTaskExecutor.removeRunnableFromMainThread(mHandleSuggestFriendTask);
        LocationHelper.removeLocationListener(mLocationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checking may call onPermissionChange again, for example after the user granted a
        // permission in settings.
        if (bizModel != null) {
            bizModel.checkPermission();
        }
    }

    @Override
    protected void resetWhenLogout() {
        // Clearing in place sends no LiveData update, so observers still hold the same, now empty,
        // list. Contact and nearby go back to their starting values, but Zalo state is not reset.
        if (mSuggestFriends != null && mSuggestFriends.getValue() != null) {
            mSuggestFriends.getValue().clear();
        }
        MLog.info(TAG, "resetWhenLogout value is clear");
        hadLoadSuggestedFriendData = false;
        hadFinishCheck = false;
        mContactState.setValue(CONTACT_UNAUTHORIZED);
        mNearbyState.setValue(NEARBY_CLOSE);
        LocationHelper.removeLocationListener(mLocationListener);
    }


    /**
     * Requests up to 30 suggestions for any sex near the cached location and publishes them on the
     * main thread through setValue.
     */
    public void handleSuggestFriendList() {
        // Without network, an empty list is published and loading is hidden, but the load flag
        // stays false, so a later permission callback can try again.
        if (!NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext)) {
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.check_network_and_retry), Toast.LENGTH_SHORT);
            List<SuggestFriendData> suggestFriendDatas = new ArrayList<>();
            MLog.info(TAG, "handleSuggestFriendList netWork unavailable");
            mSuggestFriends.setValue(suggestFriendDatas);
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_CHAT_SESSION_PAGE_HIDE_LOADING));
            return;
        }

        hadLoadSuggestedFriendData = true;

        // The loading indicator is shown only when nothing is displayed yet, so a refresh keeps
        // the current list on screen.
        if (mSuggestFriends.getValue() == null || mSuggestFriends.getValue().isEmpty()) {
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_CHAT_SESSION_PAGE_SHOW_LOADING));
        }
        // The listener is removed before it may be added again, so repeated loads never register
        // it twice.
        LocationInfo locationInfo = LocationHelper.getLocationInfo(true);
        LocationHelper.removeLocationListener(mLocationListener);
        float longitude = 0;
        float latitude = 0;
        // With no location, the request still goes out with coordinates 0,0, and the listener
        // waits for a real location.
        if (locationInfo == null) {
            MLog.info(TAG, "nearby location null,do not load near by friends,add a lisener to watch location change");
            LocationHelper.addLocationListener(mLocationListener);
        } else {
            longitude = (float) locationInfo.getLongitude();
            latitude = (float) locationInfo.getLatitude();
        }
        // SEX_TYPE_ALL (2) means no sex filter and DATA_LIMIT (30) caps the number of users
        // returned.
        final GetSuggestFriendsReq req = new GetSuggestFriendsReq.Builder()
                .longitude(longitude)
                .latitude(latitude)
                .sex((long) SEX_TYPE_ALL)
                .limit((long) DATA_LIMIT).build();
        final Header header = ProtoManager.getInstance().getHeader("ikxd_apigateway_d");
        final ApiGateway ikxdApigateway = new ApiGateway.Builder().get_suggest_friends_req(req)
                .uri(Uri.kUriGetSuggestFriendsReq)
                .header(header)
                .build();
        MLog.info(TAG, "Start request suggest friends data!!!");
        ProtoManager.getInstance().send(ikxdApigateway, new IProtoCallback<ApiGateway>() {
            @Override
            public void onResponse(@Nullable ApiGateway resp) {
                List<SuggestFriendData> suggestFriendDatas = new ArrayList<>();
                // Only a response with the matching result uri is handled; any other response or
                // null publishes nothing and leaves the loading indicator as it is.
                if (resp != null && resp.uri == Uri.kUriGetSuggestFriendsRes) {
                    List<UserInfo> infos = resp.get_suggest_friends_res.users;
                    MLog.info(TAG, "get find friend data from server,size:" + (infos != null ? infos.size() : 0));
                    if (infos != null && !infos.isEmpty()) {
                        for (UserInfo info : infos) {
                            FindFriend f = new FindFriend();
                            f.setUid(info.uid);
                            f.setAvatar(info.avatar);
                            f.setNick(info.nick);
                            f.setType(info.type);
                            f.setDist(info.dist);
                            f.setOnlineStatus(info.online_status);
                            f.setbHagoFriend(info.bHagoFriend);
                            f.setAlias(info.alias);
                            f.setSex(FP.orInt(info.sex));
                            // Relation info is read from the local cache for each user and bundled
                            // with the user into one list item.
                            IRelationService ser = ServiceManagerProxy.getService(IRelationService.class);
                            RelationInfo relationInfo = ser.getRelationLocal(f.getUid());
                            SuggestFriendData suggestFriendData = new SuggestFriendData(f, relationInfo);
                            //如果是通讯录好友，需要处理未授权通讯录的情况
                            if (f.getType() == 1) {
                                if (mContactState.getValue() == CONTACT_AUTHORIZED) {
                                    suggestFriendDatas.add(suggestFriendData);
                                }
                            } else {
                                suggestFriendDatas.add(suggestFriendData);
                            }
                        }
                    }
                    // Replaces the whole list, so an empty response clears previous suggestions.
                    mSuggestFriends.setValue(suggestFriendDatas);
                    NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_CHAT_SESSION_PAGE_HIDE_LOADING));
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean canRetry) {
                MLog.info(TAG, "requestNearby retryWhenTimeout: " + canRetry);
                // Both retry callbacks always return true, whatever canRetry says.
                return true;
            }

            @Override
            public boolean retryWhenError(boolean canRetry, String reason, int code) {
                MLog.info(TAG, "requestNearby retryWhenError: " + canRetry + ", reason: " + reason);
                return true;
            }
        });
    }

    /**
     * Removes only the first entry with the given uid, then sets the same list again so observers
     * are notified; with no match nothing is published.
     */
    private void removeSuggestFriends(long uid) {
        if (mSuggestFriends == null || mSuggestFriends.getValue() == null) {
            return;
        }
        List<SuggestFriendData> mList = mSuggestFriends.getValue();
        if (mList.isEmpty()) {
            return;
        }
        Iterator<SuggestFriendData> iterator = mList.iterator();
        boolean match = false;
        while (iterator.hasNext()) {
            SuggestFriendData friend = iterator.next();
            if (friend.mFriend.getUid() == uid) {
                match = true;
                iterator.remove();
                break;
            }
        }
        if (match) {
            mSuggestFriends.setValue(mList);
        }
    }
}
