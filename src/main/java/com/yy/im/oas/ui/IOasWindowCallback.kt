package com.yy.im.oas.ui

import com.yy.framework.core.ui.UICallBacks
import com.yy.im.oas.AosConfig
import com.yy.im.oas.data.msg.IMsgStyle

/**
 * The owner of an official-account window: window events, back and the message rows' events.
 */
interface IOasWindowCallback : UICallBacks {
    /**
     * The window's back action. The controller pops the window.
     */
    fun back()

    fun onItemClick(config: AosConfig, msg: IMsgStyle)

    /** True when the long press was consumed. */
    fun onItemLongClick(config: AosConfig, msg: IMsgStyle): Boolean

    /**
     * A row came on screen. The controller reports each show.
     */
    fun onItemShow(config: AosConfig, msg: IMsgStyle)
}
