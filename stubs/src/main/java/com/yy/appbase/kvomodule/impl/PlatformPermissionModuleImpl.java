// Stand-in for the platform-permission module: device permissions are real, Facebook and Zalo sign-in are not available.
package com.yy.appbase.kvomodule.impl;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.common.DataCallback;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvo.CheckStatus;
import com.yy.appbase.kvo.FindFriend;
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData;
import com.yy.appbase.kvomodule.module.PlatformPermissionModule;
import com.yy.appbase.service.callback.ICheckNeedUpload;
import com.yy.appbase.service.model.NetCheckUpload;
import com.yy.base.event.kvo.KvoSource;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack;
import com.yy.hiyo.login.base.IThirdPartyAuthorizationCallBack;
import com.yy.hiyo.proto.server.StubServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Contacts and location follow the runtime permissions. There is no Facebook or Zalo sign-in
 * here, so those stay unauthorized and binding them fails.
 */
public class PlatformPermissionModuleImpl implements PlatformPermissionModule {
    public static final int ERROR_NO_PLATFORM = -1;

    private final PlatformPermissionModuleData mData = new PlatformPermissionModuleData();

    @Override
    public KvoSource getModuleData() {
        return mData;
    }

    @Override
    public void contactPermission(Activity activity, int state) {
        contactPermission(activity, state, null);
    }

    @Override
    public void contactPermission(Activity activity, int state, DataCallback<Boolean> callback) {
        answer(mData.contactState, granted(activity, Manifest.permission.READ_CONTACTS), callback);
    }

    @Override
    public void facebookPermission(int state) {
        facebookPermission(state, null);
    }

    @Override
    public void facebookPermission(int state, DataCallback<Boolean> callback) {
        answer(mData.facebookState, false, callback);
    }

    @Override
    public void zaloPermission(int state) {
        zaloPermission(state, null);
    }

    @Override
    public void zaloPermission(int state, DataCallback<Boolean> callback) {
        answer(mData.zaloState, false, callback);
    }

    @Override
    public void locationPermission(Activity activity) {
        answer(mData.locationState, granted(activity, Manifest.permission.ACCESS_FINE_LOCATION), null);
    }

    /** An upload is needed until the contacts were uploaded once. */
    @Override
    public void checkUploadContacts(ICheckNeedUpload callback) {
        NetCheckUpload check = new NetCheckUpload();
        check.need = !mData.contactState.hasUpload;
        check.dataStatus.setSuccess(true);
        mData.contactState.setValue("checkNeedUpload", check);
        check.setValue("finishCheck", true);
        if (callback != null) {
            callback.onSuccess(check);
        }
    }

    @Override
    public void checkUploadFb(INetRespCallback<NetCheckUpload> callback) {
        if (callback != null) {
            callback.onError(null, new IllegalStateException("no Facebook account"), ERROR_NO_PLATFORM);
        }
    }

    /**
     * The device address book is read by the contacts module; here it only marks the upload done,
     * later on the main thread, as the upload's answer comes.
     */
    @Override
    public void uploadContacts() {
        YYTaskExecutor.postToMainThread(() -> mData.contactState.setValue("hasUpload", true));
    }

    @Override
    public void uploadFacebookFriendList() {
        // No Facebook account: nothing to upload.
    }

    /**
     * The signed-in user's address-book users who are not yet friends (type 1, with the contact's
     * name) and then the friends (type 3), from the server, each user once, at most limit of them.
     */
    @Override
    public void requestFindFriendList(int limit) {
        long uid = AccountUtil.getUid();
        StubServer server = StubServer.get();
        List<FindFriend> list = new ArrayList<>();
        Set<Long> listed = new HashSet<>();
        for (StubServer.Contact contact : server.getContacts(uid)) {
            if (contact.uid > 0 && !server.isFriend(uid, contact.uid) && listed.add(contact.uid)) {
                addFindFriend(list, server.getUser(contact.uid), 1, contact.name);
            }
        }
        for (Long friend : server.getFriends(uid)) {
            addFindFriend(list, server.getUser(friend), 3, null);
        }
        List<FindFriend> answer = new ArrayList<>(list.subList(0, Math.min(list.size(), Math.max(limit, 0))));
        YYTaskExecutor.postToMainThread(() -> {
            mData.friendsListStatus.setSuccess(true);
            mData.setValue("findFriendList", answer);
        });
    }

    private static void addFindFriend(List<FindFriend> list, StubServer.User user, long type, String alias) {
        if (user == null) {
            return;
        }
        FindFriend friend = new FindFriend();
        friend.setUid(user.uid);
        friend.setNick(user.nick);
        friend.setAvatar(user.avatar);
        friend.setSex(user.sex);
        friend.setType(type);
        friend.setAlias(alias);
        friend.setOnlineStatus(user.online ? 1 : 0);
        friend.setbHagoFriend(type == 3);
        list.add(friend);
    }

    @Override
    public void bindFacebook(IBindThirdPartyAccountCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_PLATFORM, new IllegalStateException("Facebook sign-in is not available"));
        }
    }

    @Override
    public void authFacebook(IThirdPartyAuthorizationCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_PLATFORM, new IllegalStateException("Facebook sign-in is not available"));
        }
    }

    @Override
    public void bindZalo(IBindThirdPartyAccountCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_PLATFORM, new IllegalStateException("Zalo sign-in is not available"));
        }
    }

    private static void answer(CheckStatus state, boolean granted, DataCallback<Boolean> callback) {
        state.setValue("permissionState", granted ? CheckStatus.AUTH : CheckStatus.UNAUTH);
        if (callback != null) {
            callback.onResult(granted);
        }
    }

    private static boolean granted(Activity activity, String permission) {
        return activity != null && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
