package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A small share card I sent (message type 54). */
class ChatShareSmallSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatBaseShareSmallHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatShareSmallSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatShareSmallSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatShareSmallSendHolder {
                    // This is a dedicated right-side layout, not layoutOf. parent only supplies
                    // layout params, and the list attaches the row.
                    return ChatShareSmallSendHolder(inflater.inflate(R.layout.layout_im_item_share_small_right, parent, false), context)
                }
            }
        }
    }
}
