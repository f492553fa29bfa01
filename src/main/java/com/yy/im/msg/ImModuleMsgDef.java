/*
 * Integer ids for messages dispatched inside the IM module, kept in one class so senders and
 * handlers agree on them.
 */
package com.yy.im.msg;

import com.yy.hiyo.im.ImBaseMsgDef;

/**
 * Message ids used inside the IM module; ids also in ImBaseMsgDef are the same message.
 */
public class ImModuleMsgDef {
    /**
     * Ids defined here run consecutively from 71100 to 71110, each used once.
     */
    public static final int CHECK_RELATIONSHIP = 71100;
    public static final int DATA_FRIEND_LIST = 71101;
    public static final int DATA_FRIEND_UIDS = 71102;
    /**
     * Aliases copy the value from ImBaseMsgDef, so a message sent with either constant carries the
     * same id and reaches the same handler.
     */
    public static final int GET_CHAT_SESSION_PAGE_CONTROLLER = ImBaseMsgDef.GET_CHAT_SESSION_PAGE_CONTROLLER;
    public static final int IM_CHAT_SESSION_ARRIVE = 71103;
    public static final int IM_CHAT_SESSION_SHOW = 71104;
    public static final int IM_GET_MSG_HISTROY = 71105;
    public static final int IM_GET_WHO_HAS_SEEN_ME_RECENT_TIME = 71106;
    public static final int MSG_POP_FIND_FRIEND_WINDOW = 71107;
    public static final int OPEN_ADD_FRIENDS_PAGE = 71108;
    public static final int OPEN_FRIEND_LIST_PAGE = ImBaseMsgDef.OPEN_FRIEND_LIST_PAGE;
    public static final int OPEN_MATCH_SUCCESS_TOAST = ImBaseMsgDef.OPEN_MATCH_SUCCESS_TOAST;
    public static final int OPEN_NEW_ADD_FRIENDS_DETAIL = ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_DETAIL;
    public static final int OPEN_NEW_ADD_FRIENDS_PAGE = ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE;
    public static final int OPEN_OFFICIAL_ACCOUNT_AGGREGATE_PAGE = ImBaseMsgDef.OPEN_OFFICIAL_ACCOUNT_AGGREGATE_PAGE;
    public static final int OPEN_SEARCH_FRIEND_PAGE = 71109;
    public static final int POP_SEARCH_FRIEND_PAGE = 71110;
    public static final int QUIZ_REGISTER_SUCCESS_TOAST = ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST;
}
