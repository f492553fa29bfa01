package com.yy.im.ui.window.specialtab.mychannel

/**
 * A number as a list item (the footer of the channel list shows the count of channels).
 */
data class IntWrap(val count: Int)
