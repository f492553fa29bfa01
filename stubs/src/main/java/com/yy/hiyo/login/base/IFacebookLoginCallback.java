// Stand-in for the sign-in module's Facebook sign-in result.
package com.yy.hiyo.login.base;

public interface IFacebookLoginCallback {
    void onSuccess();

    void onCancel();

    void onError(String errorCode, String des);
}
