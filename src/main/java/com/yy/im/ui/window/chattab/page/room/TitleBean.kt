package com.yy.im.ui.window.chattab.page.room

/**
 * A section title row of the room list.
 */
data class TitleBean(val title: String)
