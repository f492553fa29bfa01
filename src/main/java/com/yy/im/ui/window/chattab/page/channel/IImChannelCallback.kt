package com.yy.im.ui.window.chattab.page.channel

import com.yy.hiyo.im.base.data.BaseTab
import com.yy.hiyo.im.base.data.RedPoint
import com.yy.im.model.ChannelEntranceSession

/**
 * What the page of a channel tab asks of its tab.
 */
interface IImChannelCallback {
    fun onShow()

    fun onHide()

    /**
     * The unread count. The page shows its unread mark only when this is above zero.
     */
    fun getRedCount(): Int

    fun getSession(): ChannelEntranceSession?

    fun getRedPoint(): RedPoint

    fun getTabType(): BaseTab.Type

    /** Enters the channel; sourceType is ChannelTab's AVATAR_CLICK, CHANNEL_ITEM_CLICK or TAB_CLICK. */
    fun enterChannel(showHomePage: Boolean, sourceType: Int)

    /**
     * Tapped from the page's create-room button.
     */
    fun createRoom()

    /** The icon shown when the channel has no avatar. */
    fun getRandomIcon(): Int

    /** True when the channel was entered since the page was last hidden. */
    fun getEnterMark(): Boolean
}
