/*
 * Builds the session-list entry for the recharge-account conversation from its latest message,
 * filling title, default avatar, subtitle, time and peer uid during initial(). targetUid picks the
 * other party of that message, and initial() compares it with ChatSessionViewModel.mCurrentChatUid
 * to raise or reset the unread count.
 */
package com.yy.im.model

import com.yy.appbase.data.ImMessageDBBean
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.emotion.base.emoji.EmojiManager
import com.yy.im.R
import com.yy.im.viewmodel.ChatSessionViewModel

class RechargeAccountChatSession(mLastMessage: ImMessageDBBean?) :
    ChatSession<ImMessageDBBean>(15, mLastMessage) {

    override fun initial() {
        val im = lastMessage

        setAvatarType(1)

        setSessionId(im.sessionId)

        var msgContent: String? = im.content

        setTitleBold(true)
        // The subtitle is first built from the raw content with expressions converted, and the
        // image branch below overwrites it.
        setSubTitle(EmojiManager.getExpressionString(msgContent))

        // Image messages are shown as a placeholder text
        if (im.contentType == 2) {
            msgContent = ResourceUtils.getString(R.string.img_tag)
            // Writing the placeholder back into the message means later readers of im.content get
            // the placeholder rather than the original content.
            im.setContent(msgContent)
            setSubTitle(msgContent)
        }

        val title: String? = ResourceUtils.getString(R.string.title_hago_recharge)
        setTitle(title)
        setDefaultAvatar(R.drawable.icon_recharge_account_avatar)
        setTimeStr(im.sendTime)
        setUid(targetUid)
        // Each initial() call while a different chat is open adds one unread, and if this peer's
        // chat is open the count drops to zero.
        if (ChatSessionViewModel.mCurrentChatUid != targetUid) {
            unReadCounts = unReadCounts + 1
        } else {
            if (unReadCounts != 0) {
                unReadCounts = 0
            }
        }

        // A true extObj clears the unread count
        if(im.extObj is Boolean) {
            if (im.extObj as Boolean) unReadCounts = 0
        }

        this.avatarUrls = ArrayList()
    }

    val targetUid: Long
        get() {
            val im = lastMessage
            return if (im.isSendByMe)
                im.toUserId
            else
                im.uid
        }

}
