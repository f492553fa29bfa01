// Stand-in for the login module's Zalo binding callback.
package com.yy.appbase.login;

public interface IZaloAccountSwitch {
    void onSuccess();

    void onCancel();

    void onError(int errorCode, Exception e);
}
