package com.yy.im.findfriend

/** A find-friends page (V1 or V2) that can be opened. */
interface IFindFriendController {
    /**
     * Called on every open message, on the same instance after the first.
     */
    fun openWindow()
}
