/*
 * Holds only int constants, which run consecutively from 71000 to 71023, one value each, with no
 * gaps or repeats. There is no logic here, and callers pass these values as message ids.
 */
package com.yy.hiyo.im;

/**
 * Message ids of the IM module that other modules may send.
 */
public class ImBaseMsgDef {
    public static final int ADD_PUSH_TXT_ADVANCE = 71000;
    public static final int GET_CHAT_SESSION_PAGE_CONTROLLER = 71001;
    public static final int GET_PUSH_FLOAT_ALERT_TEST = 71002;
    public static final int MSG_CHANNEL_SIT_DOWN_FLOAT_LAYER_HIDE = 71003;
    public static final int MSG_HAGO_CERTIFICATION = 71004;
    public static final int MSG_HIDE_FLOAT_NOTICE = 71005;
    public static final int MSG_OPEN_OFFICIAL_ACCOUNT_WINDOW = 71006;
    public static final int MSG_OPEN_OFFICIAL_ACCOUNT_WINDOW_WITH_SAID = 71007;
    public static final int MSG_PLAT_FRIEND = 71008;
    public static final int MSG_REMOVE_OFFICIAL_ACCOUNT_MSG = 71009;
    public static final int MSG_SHOW_FLOAT_NOTICE = 71010;
    public static final int MSG_SHOW_GAME_OFFICIAL_TOAST_NOTIFY = 71011;
    public static final int MSG_UPDATE_FLOAT_NOTICE = 71012;
    public static final int ON_CHAT_PAGE_SHOW = 71013;
    public static final int OPEN_CHAT_STRANGER_PAGE = 71014;
    public static final int OPEN_FOLLOW_LIST_WINDOW = 71015;
    public static final int OPEN_FRIEND_LIST_PAGE = 71016;
    public static final int OPEN_MATCH_SUCCESS_TOAST = 71017;
    public static final int OPEN_NEW_ADD_FRIENDS_DETAIL = 71018;
    public static final int OPEN_NEW_ADD_FRIENDS_PAGE = 71019;
    public static final int OPEN_OFFICIAL_ACCOUNT_AGGREGATE_PAGE = 71020;
    public static final int OPEN_PLAY_WITH_FRIENDS = 71021;
    public static final int QUIZ_REGISTER_SUCCESS_TOAST = 71022;
    /**
     * The next new id takes 71024, which keeps every value distinct and the range unbroken.
     */
    public static final int SEARCH_FRIEND_WITH_SEARCH_TEXT = 71023;
}
