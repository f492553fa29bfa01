package com.yy.hiyo.im;

/**
 * Notification ids of the find-friends pages.
 */
public class FindFriendNotificationDef {
    /**
     * Sits next to ImNotificationBaseDef.IM_POP_SEARCH_FRIENDS_PAGE (72120); keep the two from
     * colliding.
     */
    public static final int GET_HOME_FRIEND_LIST = 72200;
}
