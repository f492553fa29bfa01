// Stand-in for the app's server-push listener.
package com.yy.hiyo.proto.callback;

import androidx.annotation.NonNull;

/** Gets the pushes of one server service, on the main thread. */
public interface IProtoNotify<T> {
    String serviceName();

    void onNotify(@NonNull T notify);
}
