// Stand-in for the app framework's notification ids (distinct numbers).
package com.yy.framework.core;

public class NotificationDef {
    public static final int CONTACT_QUIZ_OPEN_PAGE = 10500;
    public static final int N_BLACK_UID = 10501;
    public static final int N_FOREGROUND_CHANGE = 10502;
    public static final int N_LOGIN_ACCOUNT_CHANGED = 10503;
    public static final int N_LOGIN_LOGIN_OUT = 10504;
    public static final int N_LOGIN_SUCCESS = 10505;
    public static final int N_PARTY_SDK_BACK_ROOT_WINDOW = 10506;
    public static final int N_STARTUP_FINISHED = 10507;
    public static final int N_STARTUP_FINISHED_AFTER_10_SECONDS = 10508;
    public static final int N_STARTUP_FINISHED_AFTER_1_SECONDS = 10509;
    public static final int N_STARTUP_FINISHED_AFTER_3_SECONDS = 10510;
    public static final int OPEN_USER_NEW_PROFILE = 10511;
    public static final int WSCLIENT_CONNECT_SUCCESS = 10512;
}
