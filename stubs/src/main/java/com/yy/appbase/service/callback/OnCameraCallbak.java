// Stand-in for the camera/album result callback.
package com.yy.appbase.service.callback;

public interface OnCameraCallbak {
    void onFinish(String path);
}
