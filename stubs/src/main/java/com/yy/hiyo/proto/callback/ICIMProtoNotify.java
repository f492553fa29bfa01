// Stand-in for the app's CIM push listener (raw bytes per uri).
package com.yy.hiyo.proto.callback;

import androidx.annotation.NonNull;

/** Gets the CIM pushes of one uri (1 private messages, 2 group system messages). */
public interface ICIMProtoNotify<T> {
    int uri();

    void onNotify(@NonNull T message);
}
