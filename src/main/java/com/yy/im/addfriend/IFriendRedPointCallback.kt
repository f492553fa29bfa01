package com.yy.im.addfriend

import com.yy.hiyo.im.base.FriendRedPointBean

/** Gets the counts of new friends per source. */
interface IFriendRedPointCallback {
    /**
     * The bean carries phone, Facebook and Zalo counts. The page reads those three.
     */
    fun onFriendRedPoint(bean: FriendRedPointBean)
}
