/*
 * Holds the int ids under which IM notifications are posted and matched. A sender and its
 * listeners meet only through the same id, so a value here must stay stable and must not be reused
 * for another meaning.
 */
package com.yy.im.msg;

import com.yy.hiyo.im.ImNotificationBaseDef;

/**
 * Notification ids used inside the IM module; ids also in ImNotificationBaseDef are the same notification.
 */
public class ImNotificationDef {
    /**
     * The module's own ids count up by one from 72100 through 72129, apart from the search-page id
     * below.
     */
    public static final int CHAT_REMOVE_AD_SESSION = 72100;
    public static final int IM_ADD_FRIENDS = 72101;
    public static final int IM_ADD_NEW_MSG = 72102;
    public static final int IM_CHAT_SESSION_PAGE_HIDE_LOADING = 72103;
    public static final int IM_CHAT_SESSION_PAGE_SHOW_LOADING = 72104;
    public static final int IM_CHECK_RELATIONSHIP = 72105;
    public static final int IM_ENTER_CHAT_PAGE = 72106;
    public static final int IM_ENTER_FROM_PUSH = 72107;
    public static final int IM_ENTER_GAME_PUBLIC_SESSION = 72108;
    public static final int IM_ENTER_OFFICIAL_ACCOUNT_SESSION = 72109;
    public static final int IM_ENTER_STRANGER_SESSION = 72110;
    public static final int IM_EXIT_CHAT_PAGE = 72111;
    public static final int IM_EXIT_GAME_PUBLIC_SESSION = 72112;
    public static final int IM_EXIT_OFFICIAL_ACCOUNT_SESSION = 72113;
    public static final int IM_EXIT_STRANGER_SESSION = 72114;
    public static final int IM_IGNORE_SINGLE_SESSION_UNREAD = 72115;
    public static final int IM_LIKE_PROFILE = 72116;
    public static final int IM_OPEN_ADD_FRIENDS_PAGE = 72117;
    public static final int IM_OPEN_FRIEND_LIST_PAGE = 72118;
    public static final int IM_OPEN_SEARCH_FRIENDS_PAGE = 72119;
    /**
     * Takes its value from ImNotificationBaseDef, so a notification posted under either class's
     * name reaches the same listeners.
     */
    public static final int IM_POP_SEARCH_FRIENDS_PAGE = ImNotificationBaseDef.IM_POP_SEARCH_FRIENDS_PAGE;
    public static final int IM_RECEIVE_NEW_FRIENDS_MSG = 72121;
    public static final int IM_RECEIVE_NEW_MSG = 72122;
    public static final int IM_RECEIVE_OFFICIAL_ACCOUNT_MSG = 72123;
    public static final int IM_RECEIVE_SINGLE_MESSAGE = 72124;
    public static final int IM_REGISTER_FRIEND_LIST_CALLBACK = 72125;
    /**
     * Posted when unread counts change, so that listeners can refresh badges without reloading
     * sessions.
     */
    public static final int IM_UNREAD_COUNTS_CHANGE = 72126;
    public static final int IM_UNREGISTER_FRIEND_LIST_CALLBACK = 72127;
    public static final int IM_UPDATE_MSG = 72128;
    public static final int IM_VM_GO_TO_CHAT = 72129;
    /** A message was sent from the chat page (extObj: Pair of target uid and content). */
    public static final int IM_SEND_MSG_EVENT = 72160;
}
