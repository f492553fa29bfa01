// Stand-in for the camera / album service.
package com.yy.hiyo.camera.base;

import com.yy.appbase.service.IService;
import com.yy.appbase.service.callback.OnCameraCallbak;

public interface ICameraService extends IService {

    /** Lets the user take or pick a photo; callback gets its file path. */
    void pickPhoto(String from, OnCameraCallbak callback, int type);

    /** Lets the user pick pictures from the gallery; callback gets the file path. */
    void chooseFromGallery(String from, int type, int maxCount, OnCameraCallbak callback);
}
