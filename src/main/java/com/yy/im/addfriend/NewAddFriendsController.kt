/*
 * On OPEN_NEW_ADD_FRIENDS_PAGE it pushes a new-add-friends window, passing msg.arg1 to it, and
 * onBack pops and drops that window. The controller forwards window shown and hidden events to the
 * window's page, whichever window the event is for.
 */
package com.yy.im.addfriend

import android.app.Activity
import android.os.Message
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.mvp.base.MvpController

class NewAddFriendsController(environment: Environment) : MvpController(environment),
    INewAddFriendsCallback {
    private var mWindow: NewAddFriendsWindow? = null

    override fun handleMessage(msg: Message?) {
        msg?.run {
            if (msg.what == ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE) {
                (context as? Activity)?.let {
                    mWindow = NewAddFriendsWindow(
                        it,
                        this@NewAddFriendsController,
                        mvpContext,
                        mDialogLinkManager,
                        msg.arg1
                    )
                    mWindowMgr.pushWindow(mWindow, true)
                }
            }
        }
    }

    override fun onBack() {
        mWindow?.run {
            mWindowMgr.popWindow(true, this)
        }
        // Cleared after the pop so that later show or hide events no longer reach the old page.
        mWindow = null
    }

    override fun onWindowShown(abstractWindow: AbstractWindow?) {
        super.onWindowShown(abstractWindow)
        mWindow?.apply {
            this.page?.show()
        }
    }

    override fun onWindowHidden(abstractWindow: AbstractWindow?) {
        super.onWindowHidden(abstractWindow)
        mWindow?.apply {
            this.page?.hide()
        }
    }
}
