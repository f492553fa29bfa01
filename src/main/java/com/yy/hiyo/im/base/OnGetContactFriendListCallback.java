package com.yy.hiyo.im.base;

import java.util.List;

/**
 * Result of loading the friends found in the address book.
 */
public interface OnGetContactFriendListCallback {
    /**
     * The detail controller treats a null or empty list as no one to show.
     */
    void onGetContactFriendSuccess(List<Long> uids);

    void onError(int code, String msg);
}
