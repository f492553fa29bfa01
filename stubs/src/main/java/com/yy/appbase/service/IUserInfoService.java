// Stand-in for the app's user info service.
package com.yy.appbase.service;

import androidx.lifecycle.LiveData;

import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.callback.IQueryOnlineCallBack;
import com.yy.appbase.service.callback.OnAlbumCallback;
import com.yy.appbase.service.callback.OnGameHistoryCallback;
import com.yy.appbase.service.callback.OnGetGuideTypeCallback;
import com.yy.appbase.service.callback.OnGetInsPhotosCallback;
import com.yy.appbase.service.callback.OnGetLatestHonorCallback;
import com.yy.appbase.service.callback.OnKSProfileListCallback;

import com.yy.hiyo.proto.callback.SimpleProtoCallback;

import net.ihago.base.srv.strategy.GetUserStatusRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IUserInfoService extends IService {
    /** The cached profile of uid, never null; its ver is 0 until it was loaded. */
    UserInfoKS getUserInfo(long uid);

    void requestUserInfoFromServer(long uid, OnKSProfileListCallback callback);

    void requestUserInfosFromServer(List<Long> uids, OnKSProfileListCallback callback);

    /** Copies the profile of a shadow account onto target (target keeps its uid). */
    void updateFromShadowInfo(UserInfoKS shadow, UserInfoKS target);

    void getOnlineStatus(ArrayList<Long> uids, IQueryOnlineCallBack callback);

    /** Online states of uids, refreshed now when refresh is set. */
    LiveData<Map<Long, UserOnlineDBBean>> getOnlineStatus(List<Long> uids, boolean refresh);

    void getInstagramPhotos(long uid, OnGetInsPhotosCallback callback);

    void getLatestHonor(long uid, OnGetLatestHonorCallback callback);

    void getMineGameHistoryCacheFirst(OnGameHistoryCallback callback);

    void requestAlbum(long uid, OnAlbumCallback callback);

    /** Which find-friend guide to show the user (0 none, 1 PK game share, 2 single game share). */
    void getFindFriendGuideType(long uid, OnGetGuideTypeCallback callback);

    /** Online state and distance of one user. */
    void requestUserOnline(long uid, SimpleProtoCallback<GetUserStatusRes> callback);

    /** Online states and distances of uids, in the same order. */
    void requestUserOnlines(List<Long> uids, SimpleProtoCallback<GetUserStatusRes> callback);
}
