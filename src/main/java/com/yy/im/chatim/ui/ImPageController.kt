/*
 * Keeps at most one one-to-one chat page open and routes app messages and notifications to it.
 * Every opening path ends in showRoom: the IM_ROOM_SHOW message and the IM_VM_GO_TO_CHAT and
 * IM_ENTER_FROM_PUSH notifications. showRoom first closes any current page, then builds a new
 * IMContext with its MsgBundle, sets the service's current chat uid and pushes a MsgWindow.
 * mImContext and mWindow hold that page, and window events reach the context only when they
 * concern mWindow. onWindowDetach clears both fields and resets the current chat uid to 0.
 */
package com.yy.im.chatim.ui

import android.app.AlertDialog
import android.os.Bundle
import android.os.Message
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.im.GameMessageModel
import com.yy.base.logger.MLog
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.Notification
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.im.ImService
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.data.MsgBundle
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.lifecycle.ImLifeEventDispatcherImpl
import com.yy.im.msg.ImModuleMsgDef
import com.yy.im.msg.ImNotificationDef

/**
 * Opens the one-to-one chat page (IM_ROOM_SHOW): builds the page's MsgBundle and IMContext, pushes
 * MsgWindow, drives the page's lifecycle from the window's events and closes it (leaveRoom).
 */
class ImPageController(env: Environment) : DefaultWindowController(env), IMessageWindowCallback {
    /**
     * Null when no chat page is open. It is set in showRoom and cleared in onWindowDetach.
     */
    private var mImContext: IMContext? = null
    private var mWindow: MsgWindow? = null

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            BaseMsgDef.IM_ROOM_SHOW -> showRoom(MsgBundle.from(msg.data))
            BaseMsgDef.SHOW_BANNED_DIALOG -> showBannedDialog(msg.obj as? String)
            // A text from ADD_PUSH_TXT_ADVANCE goes to the open chat's public screen. With no page
            // open, it is dropped.
            ImBaseMsgDef.ADD_PUSH_TXT_ADVANCE -> (msg.obj as? String)?.let {
                mImContext?.imPublicScreenVM?.sendLocalMsgSuccess(it)
            }
        }
    }

    /** IM_GET_MSG_HISTROY: the messages of the open chat (empty when none is open). */
    override fun handleMessageSync(msg: Message): Any? {
        if (msg.what == ImModuleMsgDef.IM_GET_MSG_HISTROY) {
            // Only ChatMessageData rows are copied, into a new list the caller may change freely.
            // For example, two chat rows plus one other row give a list of two.
            return ArrayList(mImContext?.imPublicScreenVM?.imList.orEmpty().filterIsInstance<ChatMessageData>())
        }
        // Other sync messages go through the async handler and return null.
        handleMessage(msg)
        return null
    }

    override fun notify(notification: Notification?) {
        notification ?: return
        when (notification.id) {
            // Both notifications open the chat by uid alone, so the other MsgBundle fields keep
            // their defaults.
            ImNotificationDef.IM_VM_GO_TO_CHAT -> (notification.extObj as? Long)?.let { showRoom(bundleOf(it)) }
            ImNotificationDef.IM_ENTER_FROM_PUSH -> (notification.extObj as? GameMessageModel)?.let {
                // A push whose fromUserId is 0 or less opens nothing.
                if (it.fromUserId > 0) showRoom(bundleOf(it.fromUserId))
            }
        }
    }

    private fun bundleOf(uid: Long): MsgBundle {
        val bundle = Bundle()
        bundle.putLong("target_uid", uid)
        return MsgBundle.from(bundle)
    }

    private fun showRoom(msgBundle: MsgBundle) {
        // A uid of 0 or less is rejected, so no opening path can show a page without a peer.
        if (msgBundle.mTargetUid <= 0) {
            MLog.error(TAG, "no target uid")
            return
        }
        // One chat page at a time: a new target replaces the open page.
        closeRoom(false)
        val context = IMContext(this, this, ImLifeEventDispatcherImpl(), mDialogLinkManager)
        context.mMsgBundle = msgBundle
        mImContext = context
        serviceManager.getService(ImService::class.java)?.setCurrChatUid(msgBundle.mTargetUid)
        val window = MsgWindow(context, this)
        mWindow = window
        mWindowMgr.pushWindow(window, true)
    }

    override fun leaveRoom() {
        closeRoom(true)
    }

    private fun closeRoom(animated: Boolean) {
        val window = mWindow ?: return
        // The context hears that its window is about to hide before the window is popped.
        mImContext?.onBeforeWindowHide()
        mWindowMgr.popWindow(animated, window)
    }

    override fun onWindowShown(window: AbstractWindow?) {
        super.onWindowShown(window)
        // An identity check: events of any other window this controller gets are ignored.
        if (window === mWindow) mImContext?.onShow()
    }

    override fun onWindowHidden(window: AbstractWindow?) {
        super.onWindowHidden(window)
        if (window === mWindow) mImContext?.onHide()
    }

    override fun onWindowDetach(window: AbstractWindow?) {
        super.onWindowDetach(window)
        if (window !== mWindow) return
        mImContext?.onBeforeWindowHide()
        mImContext?.onDestroy()
        mImContext = null
        mWindow = null
        // Resetting to 0 tells the IM service that no chat is open.
        serviceManager.getService(ImService::class.java)?.setCurrChatUid(0)
    }

    /** Back: the input closes its panels first, then the title leaves the chat. */
    override fun onWindowBackKeyEvent(): Boolean {
        val context = mImContext ?: return false
        // When another window is on top, back is left to that window.
        if (mWindowMgr.currentWindow !== mWindow) return false
        // The input view model takes back first when it returns true. Otherwise the top bar
        // handles it, and the event counts as handled either way.
        if (context.imInputVm.onBackPressed()) return true
        context.imTopBarVM.onBackPressed()
        return true
    }

    private fun showBannedDialog(text: String?) {
        // With no activity, no dialog is shown. A null text falls back to the default banned tip.
        val activity = activity ?: return
        AlertDialog.Builder(activity)
            .setMessage(text ?: activity.getString(R.string.im_banned_tips))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    companion object {
        private const val TAG = "ImPageController"
    }
}
