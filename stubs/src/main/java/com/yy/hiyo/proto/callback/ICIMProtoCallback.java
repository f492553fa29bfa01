// Stand-in for the app's callback of a CIM RPC (raw bytes).
package com.yy.hiyo.proto.callback;

import androidx.annotation.Nullable;

/** Answer of ProtoManager.sendCIMRpc, delivered on the main thread. */
public abstract class ICIMProtoCallback<T> {

    public void onResponse(@Nullable T message) {
    }

    /** The call timed out; return true to send it again. */
    public boolean retryWhenTimeout(boolean canRetry) {
        return false;
    }

    /** The call failed with code; return true to send it again. */
    public boolean retryWhenError(boolean canRetry, String reason, int code) {
        return false;
    }
}
