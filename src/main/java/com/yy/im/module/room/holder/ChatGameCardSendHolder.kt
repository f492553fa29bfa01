package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The card of a PK game I invited to (message type 55). */
class ChatGameCardSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatGameCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatGameCardSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatGameCardSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGameCardSendHolder {
                    // layoutOf(true) selects the right card layout. The context captured by
                    // getBinder goes to every holder.
                    return ChatGameCardSendHolder(inflater.inflate(ChatTextCardHolder.layoutOf(true), parent, false), context)
                }
            }
        }
    }
}
