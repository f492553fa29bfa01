package com.yy.im.oas.ui

import com.yy.im.oas.data.msg.IMsgStyle

/**
 * What a message row of the official-account window reports to the window.
 */
interface IItemHolderCallback {
    /**
     * The message row was tapped.
     */
    fun onItemClick(msg: IMsgStyle)

    /** True when the long press was consumed. */
    fun onItemLongClick(msg: IMsgStyle): Boolean

    /** The row was bound to the message (it is on screen). */
    fun onItemBind(msg: IMsgStyle)
}
