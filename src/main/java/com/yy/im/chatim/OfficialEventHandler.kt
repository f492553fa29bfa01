package com.yy.im.chatim

import android.app.Activity
import android.view.View
import androidx.core.util.Pair
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.callback.Callback
import com.yy.im.module.room.callback.IMsgUIBaseCallback
import com.yy.im.module.room.data.OfficialGamePushInfo
import com.yy.im.module.room.holder.IMsgItemEventHandler
import com.yy.im.module.room.utils.ChatMessageEventHandler

/**
 * The row events of an official-account chat, passed to its controller. A tap on a row acts by
 * message type: a streak notice (15) opens its page, a bind request (39) binds the account named
 * in reserve1 (fb, contact, zalo), others open their link.
 */
open class OfficialEventHandler(private val callback: IMsgUIBaseCallback) : IMsgItemEventHandler {

    override fun onUserAvatarClick(uid: Long, source: Int) = callback.onUserAvatarClick(uid)

    override fun onChatMessageItemLongClick(data: ChatMessageData, view: View) =
        callback.onChatMessageItemLongClick(view, data)

    override fun onContentClick(view: View, data: ChatMessageData) {
        // A row without a message does nothing.
        val msg = data.message ?: return
        when (msg.msgType) {
            15 -> callback.onStreakWinMsgClick(msg.jumpUrl)
            // Any reserve1 other than "fb" or "zalo", including null, binds contacts.
            39 -> when (msg.reserve1) {
                "fb" -> callback.bindFb()
                "zalo" -> callback.bindZalo()
                else -> callback.bindContact()
            }
            else -> openLink(msg.jumpUrl, msg.content)
        }
    }

    private fun openLink(url: String?, title: String?) {
        if (url.isNullOrEmpty()) return
        // Links starting with "http" (so "https" too) open as a web page with the title. Any other
        // link goes to the uri jump as it is.
        if (url.startsWith("http")) callback.onJumpToWebClick(url, title) else callback.onJumpUri(url)
    }

    override fun onImageClick(view: View, data: ChatMessageData) = callback.onChatMessageImageClick(view, data)

    override fun jumpPostDetail(postId: String) = ChatMessageEventHandler.jumpPostDetail(postId)

    override fun onViewMoreClick(data: ChatMessageData, position: Int, info: OfficialGamePushInfo?) =
        openLink(data.message?.jumpUrl, info?.title)

    override fun onTitleMoreClick(gameId: String, isShowNotify: Boolean, callback: Callback<Pair<String, Boolean>>) =
        this.callback.toggleGamePush(gameId, isShowNotify, callback)

    /** Appeals a report: opens the feedback page with the report's serial. */
    override fun reportApply(activity: Activity, source: Int, serial: String?) =
        callback.onJumpHelpCenterOrFeedback(activity.window?.decorView, "appeal $serial", serial ?: "")
}
