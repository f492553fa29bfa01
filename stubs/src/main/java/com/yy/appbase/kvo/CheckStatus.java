// Stand-in for the app's observable state of one platform permission (contacts, Facebook, Zalo, location).
package com.yy.appbase.kvo;

import com.yy.appbase.service.model.NetCheckUpload;
import com.yy.base.event.kvo.KvoSource;

public class CheckStatus extends KvoSource {
    public static final int UNCHECK = 0;
    public static final int AUTH = 1;
    public static final int UNAUTH = 2;
    public static final int EXPIRE = 3;

    public int permissionState = UNCHECK;
    /** Whether the friend list of this platform was uploaded. */
    public boolean hasUpload;
    /** Whether a quick check of the permission already ran. */
    public boolean hasFastCheck;
    /** The server's answer whether an upload is needed; null until asked. */
    public NetCheckUpload checkNeedUpload;
}
