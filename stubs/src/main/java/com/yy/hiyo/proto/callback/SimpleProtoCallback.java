// Stand-in for the app's request callback that folds timeouts and errors into onError.
package com.yy.hiyo.proto.callback;

import android.util.Log;

/** Never retries; a timeout or an error reaches onError. */
public class SimpleProtoCallback<T> extends IProtoCallback<T> {

    private final String mName;

    public SimpleProtoCallback() {
        this("");
    }

    public SimpleProtoCallback(String name) {
        mName = name == null ? "" : name;
    }

    public void onError(String reason, int code) {
        Log.w("SimpleProtoCallback", mName + " error " + code + ": " + reason);
    }

    @Override
    public boolean retryWhenTimeout(boolean canRetry) {
        onError("timeout", -1);
        return false;
    }

    @Override
    public boolean retryWhenError(boolean canRetry, String reason, int code) {
        onError(reason, code);
        return false;
    }
}
