// Stand-in for the app's permission result listener.
package com.yy.appbase.permission.helper;

import androidx.annotation.NonNull;

public interface IPermissionListener {
    void onPermissionGranted(@NonNull String[] permissions);

    void onPermissionDenied(@NonNull String[] permissions);
}
