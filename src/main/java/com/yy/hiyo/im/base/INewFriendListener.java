package com.yy.hiyo.im.base;

import androidx.annotation.NonNull;

/**
 * Told when the counts of new friends change.
 */
public interface INewFriendListener {
    /**
     * The bean is never null; its counts can be read without a check.
     */
    void onNewFriend(@NonNull FriendRedPointBean bean);
}
