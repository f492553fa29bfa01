/*
 * Builds rows for my own voice room invites. All binding comes from ChatRoomInviteCardHolder, and
 * the binder only picks the right card layout.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** My invite to a voice room (message type 35). */
class ChatChannelInviteSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatRoomInviteCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatChannelInviteSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatChannelInviteSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatChannelInviteSendHolder {
                    // This is the same card layout family as the received invite, with the side
                    // chosen by layoutOf(true). The row is not attached to parent here.
                    return ChatChannelInviteSendHolder(inflater.inflate(ChatTextCardHolder.layoutOf(true), parent, false), context)
                }
            }
        }
    }
}
