// Stand-in for the app base's notification ids (distinct numbers).
package com.yy.appbase.notify;

public class NotificationIdDef {
    public static final int BBS_NOTICE_READ_ALL_MSG = 11500;
    public static final int BBS_SQUARE_NOTICE_CLEAR = 11501;
    public static final int CHANNEL_CREATE_SUCCESS = 11502;
    public static final int CHANNEL_ENTERED = 11503;
    public static final int LIKE_ME_DELETE_MESSAGE = 11504;
    public static final int LIKE_ME_NEW_MESSAGE = 11505;
    public static final int N_BEFORE_WEB_LOAD = 11506;
    public static final int N_OFFICIAL_MSG_WINDOW_OPENED = 11507;
    public static final int SEND_IM_MSG_SUCCESS = 11508;
    public static final int SPEAK_VOLUME_INDICATION = 11509;
    /** A channel message came (its channel's unread changed). */
    public static final int CHANNEL_NEW_MSG = 11510;
}
