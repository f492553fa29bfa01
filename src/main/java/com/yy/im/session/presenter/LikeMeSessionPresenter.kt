/*
 * Keeps one shared like-me session up to date and handles taps on it. start keeps the local push
 * presenter from the callback and registers this instance for the new and delete like-me
 * notifications. A new-like notification carrying a VoiceRoom either updates the existing session
 * or creates one, and both cases are handed to the session callback. A click clears the unread
 * count, extends the expiry, saves the session and opens the like-me list. A long click offers a
 * delete button that removes the session and broadcasts an unread-count change.
 */
package com.yy.im.session.presenter

import android.view.View

import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.ImModule
import com.yy.appbase.notify.NotificationIdDef
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.ui.dialog.frame.DialogId
import com.yy.framework.core.ui.dialog.popmenu.ButtonItem
import com.yy.im.R
import com.yy.im.localpush.ImLocalPushPresenter
import com.yy.im.model.ChatSession
import com.yy.im.model.LikeMeSession
import com.yy.im.msg.ImNotificationDef
import com.yy.im.report.LikeMeSessionEventReporter
import com.yy.im.session.ISessionPresenter
import com.yy.im.session.bean.SessionClzConfig
import com.yy.im.session.bean.SessionConfig

import java.util.ArrayList

import net.ihago.act.api.lowactive.VoiceRoom

class LikeMeSessionPresenter : BaseSessionPresenter() {
    private val mSessionConfig = SessionConfig(0, 0)
    private val mSessionClzConfig = SessionClzConfig(16, VoiceRoom::class.java, LikeMeSession::class.java)
    private var mPresenter: ImLocalPushPresenter? = null

    companion object {
        private const val TAG = "GamePushSessionPresenter"
    }

    override fun getSessionConfig(): SessionConfig {
        return mSessionConfig
    }

    /**
     * Returns 0 for every session, including null, so like-me sessions are never tied to a user
     * uid.
     */
    override fun getUserUid(session: ChatSession<*>?): Long {
        return 0
    }

    override fun getSessionClzConfig(): SessionClzConfig {
        return mSessionClzConfig
    }

    override fun start(environment: Environment, callback: ISessionPresenter.ISessionCallback) {
        super.start(environment, callback)
        mPresenter = callback.imLocalPushPresenter
        // Registration happens after super.start, so notifications posted from this point on reach
        // notify on this instance.
        NotificationCenter.getGlobalInstance()
            .register(NotificationIdDef.LIKE_ME_NEW_MESSAGE, this)
        NotificationCenter.getGlobalInstance()
            .register(NotificationIdDef.LIKE_ME_DELETE_MESSAGE, this)
    }

    override fun notify(notification: Notification) {
        when (notification.id) {
            NotificationIdDef.LIKE_ME_NEW_MESSAGE -> {
                // extObj is untyped, and onReceiveLikeMessage ignores anything that is not a
                // VoiceRoom.
                val message = notification.extObj
                onReceiveLikeMessage(message)
            }
            // Delete notifications are received but cause no change here.
            NotificationIdDef.LIKE_ME_DELETE_MESSAGE -> {
            }
        }
    }

    private fun onReceiveLikeMessage(message: Any) {
        // If no session callback is set, the message is dropped.
        mISessionCallback?.run {
            if (message is VoiceRoom) {
                // Like-me messages share a single session with the fixed id "-9"
                var targetSession = getTargetSession("-9")
                // Both branches end in updateNormalSession, so the session list sees the same call
                // whether the session was updated in place or newly built from the message.
                if (targetSession != null) {
                    targetSession.update(message)
                    updateNormalSession(targetSession)
                } else {
                    targetSession = LikeMeSession(message)
                    updateNormalSession(targetSession)
                }
            }
        }
    }

    override fun handleClickItem(chatSession: ChatSession<*>, v: View, position: Int, from: Int) {
        super.handleClickItem(chatSession, v, position, from)
        chatSession.run {
            unReadCounts = 0
            // The session stays visible for canShowDuring after the click; for example, a value of
            // 60000 moves the expiry to one minute after now.
            expiredTime = System.currentTimeMillis() + canShowDuring
            KvoModuleManager.getModule(ImModule::class.java).updateSession(this)

            // The cast assumes only LikeMeSession instances reach this presenter; any other
            // session type throws ClassCastException.
            val likeMeSession = chatSession as LikeMeSession
            val lastMsg = likeMeSession.lastMessage
            // The list is opened with like_num converted to Int, while the click report receives
            // the unconverted value.
            MsgDispatcher.getInstance().sendMessage(BaseMsgDef.OPEN_LIKE_ME_LIST, lastMsg.like_num.toInt())
            LikeMeSessionEventReporter.reportSessionClick(likeMeSession, lastMsg.like_num)
        }
    }

    /**
     * The base long-click handling is not called; this always shows the delete popup instead.
     */
    override fun handleLongClickItem(chatSession: ChatSession<*>, v: View, position: Int, from: Int) {
        showDialogBottom(chatSession)
    }

    private fun showDialogBottom(session: ChatSession<*>?) {
        val buttonList: MutableList<ButtonItem> = ArrayList()
        val newSession = session as LikeMeSession
        val deleteButton = ButtonItem(ResourceUtils.getString(R.string.button_delete), object : ButtonItem.OnClickListener {
            override fun onClick() {
                // The session is deleted by id before the unread-change notification goes out, so
                // listeners recount without it.
                KvoModuleManager.getModule(ImModule::class.java).deleteSession(newSession.sessionId)
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_UNREAD_COUNTS_CHANGE))
                LikeMeSessionEventReporter.reportSessionDelete(newSession)
            }
        })
        buttonList.add(deleteButton)
        mDialogLinkManager.showCommonPopupDialog(DialogId.GamePublicSessonButtonDialog, buttonList, true, true)
    }

}
