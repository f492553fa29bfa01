/*
 * Builds rows for the peer's voice room invites. The class adds only a binder to
 * ChatRoomInviteCardHolder, and that binder inflates the shared left card layout.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The peer's invite to a voice room (message type 35); a click joins it. */
class ChatChannelInviteReceiveHolder(itemView: View, mvpContext: IMvpContext?) : ChatRoomInviteCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatChannelInviteReceiveHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatChannelInviteReceiveHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatChannelInviteReceiveHolder {
                    // The row is inflated against parent but not attached to it. The context was
                    // captured once by getBinder and goes to every row it creates.
                    return ChatChannelInviteReceiveHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
