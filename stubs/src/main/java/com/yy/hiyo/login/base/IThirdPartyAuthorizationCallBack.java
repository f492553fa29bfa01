// Stand-in for the sign-in module's third-party authorization result.
package com.yy.hiyo.login.base;

import com.yy.socialplatformbase.data.LoginSuccessResult;

public abstract class IThirdPartyAuthorizationCallBack {
    public abstract void onSuccess(LoginSuccessResult result);

    public abstract void onCancel();

    public abstract void onError(int errorCode, Exception e);
}
