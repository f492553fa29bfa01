// Stand-in for the app's user info service: profiles and online states from the in-process server.
package com.yy.appbase.service.impl;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.GameHistoryBean;
import com.yy.appbase.data.UserOnlineDBBean;
import com.yy.appbase.honor.HonorInfo;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.callback.IQueryOnlineCallBack;
import com.yy.appbase.service.callback.OnAlbumCallback;
import com.yy.appbase.service.callback.OnGameHistoryCallback;
import com.yy.appbase.service.callback.OnGetGuideTypeCallback;
import com.yy.appbase.service.callback.OnGetInsPhotosCallback;
import com.yy.appbase.service.callback.OnGetLatestHonorCallback;
import com.yy.appbase.service.callback.OnKSProfileListCallback;
import com.yy.hiyo.proto.callback.SimpleProtoCallback;
import com.yy.hiyo.proto.server.ProtoHandler;
import com.yy.hiyo.proto.server.StubServer;

import net.ihago.base.srv.strategy.GetUserStatusRes;
import net.ihago.base.srv.strategy.UserStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Profiles are cached per uid and filled from the stand-in server; answers come on the main thread. */
public class UserInfoService implements IUserInfoService {
    private final Map<Long, UserInfoKS> mCache = new HashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    @Override
    public UserInfoKS getUserInfo(long uid) {
        UserInfoKS info;
        synchronized (mCache) {
            info = mCache.get(uid);
            if (info == null) {
                info = new UserInfoKS(uid);
                mCache.put(uid, info);
            }
        }
        if (info.ver <= 0) {
            load(info);
        }
        return info;
    }

    @Override
    public void requestUserInfoFromServer(long uid, OnKSProfileListCallback callback) {
        requestUserInfosFromServer(Collections.singletonList(uid), callback);
    }

    @Override
    public void requestUserInfosFromServer(List<Long> uids, OnKSProfileListCallback callback) {
        List<UserInfoKS> list = new ArrayList<>();
        for (Long uid : uids) {
            UserInfoKS info = getUserInfo(uid);
            load(info);
            if (info.ver > 0) {
                list.add(info);
            }
        }
        if (callback == null) {
            return;
        }
        post(() -> {
            if (list.isEmpty() && !uids.isEmpty()) {
                callback.onError("no such user", uids.get(0));
            } else {
                callback.onUISuccess(list);
            }
        });
    }

    @Override
    public void updateFromShadowInfo(UserInfoKS shadow, UserInfoKS target) {
        if (shadow == null || target == null) {
            return;
        }
        target.setValue("nick", shadow.nick);
        target.setValue("avatar", shadow.avatar);
        target.setValue("sex", shadow.sex);
        target.setValue("birthday", shadow.birthday);
        target.setValue("sign", shadow.sign);
        target.setValue("city", shadow.city);
        target.setValue("country", shadow.country);
        target.setValue("ver", Math.max(target.ver, shadow.ver));
    }

    @Override
    public void getOnlineStatus(ArrayList<Long> uids, IQueryOnlineCallBack callback) {
        List<UserOnlineDBBean> list = new ArrayList<>(onlineStates(uids).values());
        if (callback != null) {
            post(() -> callback.onSuccess(list));
        }
    }

    @Override
    public LiveData<Map<Long, UserOnlineDBBean>> getOnlineStatus(List<Long> uids, boolean refresh) {
        MutableLiveData<Map<Long, UserOnlineDBBean>> data = new MutableLiveData<>();
        data.postValue(onlineStates(uids));
        return data;
    }

    /** The Instagram photos the server keeps for uid; the small list holds the same pictures. */
    @Override
    public void getInstagramPhotos(long uid, OnGetInsPhotosCallback callback) {
        StubServer.User u = StubServer.get().getUser(uid);
        if (u == null) {
            post(() -> callback.onResponseError(ProtoHandler.CODE_NOT_FOUND, "no such user", ""));
            return;
        }
        List<String> photos = new ArrayList<>(u.insPhotos);
        post(() -> callback.onGetInsStatusSuccess(photos, new ArrayList<>(photos)));
    }

    /** The latest medal of uid, or null when it has none. */
    @Override
    public void getLatestHonor(long uid, OnGetLatestHonorCallback callback) {
        StubServer.User u = StubServer.get().getUser(uid);
        if (u == null) {
            post(callback::onLatestHonorError);
            return;
        }
        String[] h = StubServer.get().getHonor(u.honorId);
        HonorInfo info = h == null ? null : new HonorInfo(u.honorId, h[0], h[1], h[2]);
        post(() -> callback.onLatestHonorSuccess(info));
    }

    /** The signed-in user's games with their wins, as the server keeps them. */
    @Override
    public void getMineGameHistoryCacheFirst(OnGameHistoryCallback callback) {
        List<GameHistoryBean> list = gameHistory(AccountUtil.getUid());
        post(() -> callback.onUISuccess(list, 0));
    }

    @Override
    public void requestAlbum(long uid, OnAlbumCallback callback) {
        StubServer.User u = StubServer.get().getUser(uid);
        if (u == null) {
            post(() -> callback.onResponseError(ProtoHandler.CODE_NOT_FOUND, "no such user", ""));
            return;
        }
        List<String> album = new ArrayList<>(u.album);
        post(() -> callback.onUISuccess(album, uid));
    }

    /** From uid's game history: 1 once it has won a game, 2 when it has only played, else 0. */
    @Override
    public void getFindFriendGuideType(long uid, OnGetGuideTypeCallback callback) {
        int type = 0;
        for (GameHistoryBean bean : gameHistory(uid)) {
            if (bean.winCount > 0) {
                type = 1;
                break;
            }
            type = 2;
        }
        int answer = type;
        post(() -> callback.onGetGuideTypeSuccess(answer));
    }

    @Override
    public void requestUserOnline(long uid, SimpleProtoCallback<GetUserStatusRes> callback) {
        requestUserOnlines(Collections.singletonList(uid), callback);
    }

    @Override
    public void requestUserOnlines(List<Long> uids, SimpleProtoCallback<GetUserStatusRes> callback) {
        List<UserStatus> list = new ArrayList<>();
        for (Long uid : uids) {
            StubServer.User u = StubServer.get().getUser(uid);
            list.add(new UserStatus.Builder()
                    .online(u != null && u.online)
                    .offline_at(u == null ? 0L : u.offlineAt)
                    .dist(u == null ? "" : u.dist)
                    .build());
        }
        GetUserStatusRes res = new GetUserStatusRes.Builder().users(list).build();
        if (callback != null) {
            post(() -> callback.onResponse(res, 0, ""));
        }
    }

    private static void load(UserInfoKS info) {
        StubServer.User u = StubServer.get().getUser(info.uid);
        if (u == null) {
            return;
        }
        info.setValue("nick", u.nick);
        info.setValue("avatar", u.avatar);
        info.setValue("sex", u.sex);
        info.setValue("birthday", u.birthday);
        info.setValue("country", u.country);
        // the public number shown as the id; the server's search answers the uid as it too
        info.setValue("vid", u.uid);
        info.setValue("ver", info.ver + 1);
    }

    private static List<GameHistoryBean> gameHistory(long uid) {
        List<GameHistoryBean> list = new ArrayList<>();
        StubServer.User u = StubServer.get().getUser(uid);
        if (u != null) {
            for (Map.Entry<String, Integer> e : u.gameWins.entrySet()) {
                GameHistoryBean bean = new GameHistoryBean();
                bean.gameId = e.getKey();
                bean.winCount = e.getValue();
                list.add(bean);
            }
        }
        return list;
    }

    private static Map<Long, UserOnlineDBBean> onlineStates(List<Long> uids) {
        Map<Long, UserOnlineDBBean> map = new HashMap<>();
        for (Long uid : uids) {
            StubServer.User u = StubServer.get().getUser(uid);
            UserOnlineDBBean bean = new UserOnlineDBBean();
            bean.setUid(uid);
            bean.setOnline(u != null && u.online);
            bean.setInRoom(u != null && !u.channelId.isEmpty());
            bean.setChannelId(u == null ? "" : u.channelId);
            bean.setChannelPlugin(u == null ? "" : u.channelPlugin);
            bean.setUpdateTimestamp(System.currentTimeMillis());
            map.put(uid, bean);
        }
        return map;
    }

    private void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMain.post(r);
        }
    }
}
