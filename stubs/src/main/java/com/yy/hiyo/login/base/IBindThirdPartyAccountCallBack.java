// Stand-in for the sign-in module's third-party account binding result.
package com.yy.hiyo.login.base;

public interface IBindThirdPartyAccountCallBack {
    void onSuccess();

    void onCancel();

    void onError(int errorCode, Exception e);
}
