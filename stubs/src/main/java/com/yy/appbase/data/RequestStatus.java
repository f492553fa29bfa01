// Stand-in for the app's outcome of the last request behind some observable data.
package com.yy.appbase.data;

public class RequestStatus {
    private volatile boolean mSuccess;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }
}
