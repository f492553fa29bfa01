package com.yy.im.friend

/** Told when a fans (2) or follow (1) tab first has something to show. */
interface IFanFollowCallback {
    fun onTabShow(type: Int)
}
