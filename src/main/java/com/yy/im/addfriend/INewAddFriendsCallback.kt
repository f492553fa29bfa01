package com.yy.im.addfriend

import com.yy.framework.core.ui.UICallBacks

/** The controller of the "Add friends" window. */
interface INewAddFriendsCallback : UICallBacks {
    /**
     * Called from the back button of the page's title bar.
     */
    fun onBack()
}
