package com.yy.hiyo.im.base

/**
 * Counts of new friends: all, from the contacts, Facebook and Zalo.
 */
class FriendRedPointBean(
    var allCount: Long = 0,
    var phoneCount: Long = 0,
    var facebookCount: Long = 0,
    var zaloCount: Long = 0
)
