package com.yy.im.module.room.game.panel

import android.view.View

/** One page of the chat's bottom game panel, shown under a tab. */
interface IBottomPanelPage {
    /** The page's view. */
    val page: View

    /**
     * Called each time the page is shown, so it may run many times per panel.
     */
    fun onShow()

    fun onHide()
}

/** A tab of the bottom game panel: its title and its page. */
data class PageItemData(val title: String, val panelPage: IBottomPanelPage)
