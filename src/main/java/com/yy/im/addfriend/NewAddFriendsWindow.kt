package com.yy.im.addfriend

import android.app.Activity
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.mvp.base.IMvpContext

/** The window of the new "Add friends" page; source tells where it was opened from. */
class NewAddFriendsWindow(
    activity: Activity,
    callback: INewAddFriendsCallback,
    mvpContext: IMvpContext,
    dialogLinkManager: DialogLinkManager,
    source: Int
) : DefaultWindow(activity, callback, "NewAddFriends") {

    /**
     * Always set at construction, but nullable, so onDetached reaches it through ?.
     */
    var page: NewAddFriendsPage? = NewAddFriendsPage(activity, callback, mvpContext, dialogLinkManager, source)

    init {
        baseLayer.addView(page)
        setEnableSwipeGesture(true)
    }

    override fun onDetached() {
        super.onDetached()
        // Runs after super.onDetached, once the window is detached.
        page?.detach()
    }
}
