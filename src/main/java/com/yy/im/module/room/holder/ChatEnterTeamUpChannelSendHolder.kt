/*
 * Builds rows for my own team-up channel invites. All behaviour comes from ChatLinkCardHolder, and
 * the binder picks the right card layout.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** My invite to enter a team-up channel (message type 73); a click opens it. */
class ChatEnterTeamUpChannelSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatLinkCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatEnterTeamUpChannelSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatEnterTeamUpChannelSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatEnterTeamUpChannelSendHolder {
                    // The view is inflated with layoutOf(true) and not attached to parent. Every
                    // holder shares the context captured by getBinder.
                    return ChatEnterTeamUpChannelSendHolder(inflater.inflate(ChatTextCardHolder.layoutOf(true), parent, false), context)
                }
            }
        }
    }
}
