/*
 * Builds rows for PK game cards the peer sent. ChatGameCardHolder does the binding, and this class
 * only adds the left-side binder.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The card of a PK game the peer invited me to (message type 55). */
class ChatGameCardReceivedHolder(itemView: View, mvpContext: IMvpContext?) : ChatGameCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatGameCardReceivedHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatGameCardReceivedHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGameCardReceivedHolder {
                    // layoutOf(false) selects the left card layout. The list, not this inflate
                    // call, attaches the row to parent.
                    return ChatGameCardReceivedHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
