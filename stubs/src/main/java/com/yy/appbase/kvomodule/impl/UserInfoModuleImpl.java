// Stand-in for the user-info KVO module, over the user info service.
package com.yy.appbase.kvomodule.impl;

import androidx.annotation.NonNull;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.module.UserInfoModule;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.callback.OnKSProfileListCallback;
import com.yy.appbase.service.callback.OnProfileCallback;
import com.yy.base.event.kvo.KvoSource;

import java.util.Collections;
import java.util.List;

/** Its data is the signed-in user's profile. */
public class UserInfoModuleImpl implements UserInfoModule {
    private final IUserInfoService mService;

    public UserInfoModuleImpl(IUserInfoService service) {
        mService = service;
    }

    @Override
    public KvoSource getModuleData() {
        return mService.getUserInfo(AccountUtil.getUid());
    }

    @Override
    public UserInfoKS getUserInfo(long uid, OnProfileCallback callback) {
        UserInfoKS info = mService.getUserInfo(uid);
        getUserInfos(Collections.singletonList(uid), callback);
        return info;
    }

    @Override
    public void getUserInfos(List<Long> uids, OnProfileCallback callback) {
        mService.requestUserInfosFromServer(uids, new OnKSProfileListCallback() {
            @Override
            public void onUISuccess(@NonNull List<UserInfoKS> userInfoList) {
                if (callback != null) {
                    callback.onSuccess(callback.id(), userInfoList);
                }
            }

            @Override
            public void onError(String reason, long code) {
                if (callback != null) {
                    callback.onFail(callback.id(), reason, String.valueOf(code));
                }
            }
        });
    }
}
