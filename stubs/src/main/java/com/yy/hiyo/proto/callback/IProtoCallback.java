// Stand-in for the app's server-request callback.
package com.yy.hiyo.proto.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Answer of a request sent through ProtoManager, delivered on the main thread. The three-argument
 * onResponse gets every answer with its result code and by default hands it to the one-argument form.
 */
public abstract class IProtoCallback<T> {

    public void onResponse(@NonNull T message, long code, String msg) {
        onResponse(message);
    }

    public void onResponse(@Nullable T message) {
    }

    /** The request timed out; return true to send it again. */
    public boolean retryWhenTimeout(boolean canRetry) {
        return false;
    }

    /** The request failed with code; return true to send it again. */
    public boolean retryWhenError(boolean canRetry, String reason, int code) {
        return false;
    }
}
