/*
 * Builds rows for the peer's team-up channel invites. The class adds only a binder to
 * ChatLinkCardHolder, which handles the binding and the click.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The peer's invite to enter a team-up channel (message type 73); a click opens it. */
class ChatEnterTeamUpChannelReceivedHolder(itemView: View, mvpContext: IMvpContext?) : ChatLinkCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatEnterTeamUpChannelReceivedHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatEnterTeamUpChannelReceivedHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatEnterTeamUpChannelReceivedHolder {
                    // layoutOf(false) chooses the left card layout. The view is inflated against
                    // parent for its params but left for the list to attach.
                    return ChatEnterTeamUpChannelReceivedHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
