/*
 * Builds rows for the team-up channel tip. Unlike the other ChatLinkCardHolder rows here, it
 * inflates the local system layout instead of a card layout.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** Tip that a team-up channel was created (message type 74); a click opens it. */
class ChatCreateTeamUpChannelTipHolder(itemView: View, mvpContext: IMvpContext?) : ChatLinkCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatCreateTeamUpChannelTipHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatCreateTeamUpChannelTipHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatCreateTeamUpChannelTipHolder {
                    // There is no layoutOf call, so the tip uses one layout whichever side sent
                    // it. The binder never checks the sender.
                    return ChatCreateTeamUpChannelTipHolder(inflater.inflate(R.layout.layout_item_im_chat_local_system, parent, false), context)
                }
            }
        }
    }
}
