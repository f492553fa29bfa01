// Stand-in for the app framework's message ids (distinct numbers).
package com.yy.framework.core;

public class BaseMsgDef {
    public static final int CHANNEL_INVITE_TOAST = 10100;
    public static final int CHANNEL_NEED_FORBID_TOAST = 10101;
    public static final int CLOSE_NEW_MY_VISITORS_LIST = 10102;
    public static final int EXIT_ROOM = 10103;
    public static final int GOTO_HOMEPAGE = 10104;
    public static final int IM_ROOM_SHOW = 10105;
    public static final int MSG_BBS_TYPE = 10106;
    public static final int MSG_CLEAR_AUTO_DOWNLOAD_GAMEID = 10107;
    public static final int MSG_DISABLE_SHOW_NOTIFY_TOAST = 10108;
    public static final int MSG_FACEBOOK_SWITCH_BIND = 10109;
    public static final int MSG_GAME_JUMP_MAIN_PAGE = 10110;
    public static final int MSG_GET_FACEBOOK_BIND_STATU = 10111;
    public static final int MSG_GUEST_LOGIN_WITH_TYPE = 10112;
    public static final int MSG_HIDE_NOTIFY_TOAST = 10113;
    public static final int MSG_IF_RECEIVE_GAME_INVITE = 10114;
    public static final int MSG_IM_RETURN_TO_WEMMEET = 10115;
    public static final int MSG_RECHARGE_RESULT_NOTIFY_TOAST = 10116;
    public static final int MSG_SHARE_FIND_FRIEND = 10117;
    public static final int MSG_SHARE_LIST = 10118;
    public static final int MSG_SHOW_FOLLOW_MOST_ACTIVE_ROOM = 10119;
    public static final int MSG_SHOW_NOTIFY_TOAST = 10120;
    public static final int MSG_ZALO_BIND_ACCOUNT_STATU = 10121;
    public static final int MSG_ZALO_BIND_SWITCH_ACCOUNT = 10122;
    public static final int NOTIFY_CANCEL_PK = 10123;
    public static final int NOTIFY_RECEIVE_FRIEND = 10124;
    public static final int NOTIFY_RECEIVE_PK = 10125;
    public static final int OFFICIAL_GAME_TO_CHANNEL = 10126;
    public static final int OPEN_LIKE_ME_LIST = 10127;
    public static final int OPEN_NEW_MY_VISITORS_LIST = 10128;
    public static final int OPEN_NOTICE_START_SHOW_LIST = 10129;
    public static final int OPEN_WHO_HAS_SEEN_ME_LIST = 10130;
    public static final int OPEN_WINDOW_BBS_NOTICE_LIST = 10131;
    public static final int SHOW_BANNED_DIALOG = 10132;
    public static final int SHOW_CHANNEL_TOAST_MSG = 10133;
    public static final int SHOW_DEEPLINK_GAME_TOAST = 10134;
    public static final int SHOW_GROUP_TOAST_MSG = 10135;
    public static final int SHOW_INTEREST_LABEL_NOTIFY_TOAST = 10136;
    public static final int VOICE_ROOM_INVITE_TOAST = 10137;
}
