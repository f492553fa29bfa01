// Stand-in for the user profile list callback.
package com.yy.appbase.service.callback;

import androidx.annotation.NonNull;

import com.yy.appbase.kvo.UserInfoKS;

import java.util.List;

public interface OnKSProfileListCallback {
    void onUISuccess(@NonNull List<UserInfoKS> userInfoList);

    void onError(String reason, long code);
}
