package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** My invite to a channel (message type 23). */
class ChannelInviteSenderHolder(itemView: View, mvpContext: IMvpContext) : AbstractChannelInviteViewHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChannelInviteSenderHolder> {
            return object : BaseItemBinder<ChatMessageData, ChannelInviteSenderHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChannelInviteSenderHolder {
                    // The row is inflated against the parent for its layout params but not
                    // attached, because the recycler view adds each row to the parent itself.
                    return ChannelInviteSenderHolder(inflater.inflate(R.layout.item_channel_invite_sender, parent, false), context)
                }
            }
        }
    }
}
