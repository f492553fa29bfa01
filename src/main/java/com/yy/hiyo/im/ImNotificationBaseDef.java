package com.yy.hiyo.im;

/**
 * Notification ids of the IM module that other modules may listen to.
 */
public class ImNotificationBaseDef {
    /** Pops up (opens) the search-friends page; extObj Integer: 0 contacts, 1 network. */
    public static final int IM_POP_SEARCH_FRIENDS_PAGE = 72120;
}
