package com.yy.im.recharge.tab.listener

/**
 * Hears a tap on a row of the recharge tab bar or of its menu.
 */
interface IMenuItemListener {
    /**
     * The caller picks T per call, so an implementation must know which type each caller passes.
     */
    fun <T> onItemClick(data: T, position: Int)
}
