package com.yy.im.interfaces;

import com.yy.appbase.service.model.NetCheckUpload;

/**
 * Permission and upload events of the friend platforms (0 Facebook, 1 contacts, 2 location, 3 Zalo).
 */
public interface PlatformCallback {
    /**
     * platform takes one of the four values listed above.
     */
    void onNeedUpload(int platform, NetCheckUpload upload);

    void onPermissionChange(int platform, int permission);

    void onUploadFinish(int platform, boolean success);
}
