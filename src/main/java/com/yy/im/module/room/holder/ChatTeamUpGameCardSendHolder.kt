/*
 * Shows my team-up game card as a right card. It overrides the click to open the card list rather
 * than report onContentClick, while the long press still reaches onChatMessageItemLongClick
 * through setData.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** My team-up game card (message type 72). */
class ChatTeamUpGameCardSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    /** Shows the list of my team-up game cards. */
    override fun onCardClick(v: View, data: ChatMessageData) {
        // Neither the view nor the row's data is passed on, so every card of this type opens the
        // same list.
        eventCallback?.onTeamUpShowGameCardListClick()
    }

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatTeamUpGameCardSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatTeamUpGameCardSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatTeamUpGameCardSendHolder {
                    return ChatTeamUpGameCardSendHolder(inflater.inflate(ChatTextCardHolder.layoutOf(true), parent, false), context)
                }
            }
        }
    }
}
