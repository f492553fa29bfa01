// Stand-in for the platform-permission (contacts, Facebook, Zalo, location) KVO module interface.
package com.yy.appbase.kvomodule.module;

import android.app.Activity;

import com.yy.appbase.common.DataCallback;
import com.yy.appbase.http.INetRespCallback;
import com.yy.appbase.kvomodule.IKvoModule;
import com.yy.appbase.service.callback.ICheckNeedUpload;
import com.yy.appbase.service.model.NetCheckUpload;
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack;
import com.yy.hiyo.login.base.IThirdPartyAuthorizationCallBack;

public interface PlatformPermissionModule extends IKvoModule {
    void contactPermission(Activity activity, int state);

    void contactPermission(Activity activity, int state, DataCallback<Boolean> callback);

    void facebookPermission(int state);

    void facebookPermission(int state, DataCallback<Boolean> callback);

    void zaloPermission(int state);

    void zaloPermission(int state, DataCallback<Boolean> callback);

    void locationPermission(Activity activity);

    void checkUploadContacts(ICheckNeedUpload callback);

    void checkUploadFb(INetRespCallback<NetCheckUpload> callback);

    void uploadContacts();

    void uploadFacebookFriendList();

    /** Asks the server for the find-friend list (at most limit users) into findFriendList. */
    void requestFindFriendList(int limit);

    void bindFacebook(IBindThirdPartyAccountCallBack callback);

    void authFacebook(IThirdPartyAuthorizationCallBack callback);

    void bindZalo(IBindThirdPartyAccountCallBack callback);
}
