package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A big share card I sent (message type 53). */
class ChatShareBigSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatBaseShareBigHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatShareBigSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatShareBigSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatShareBigSendHolder {
                    // This is a dedicated right-side layout, not layoutOf. Each holder gets the
                    // context captured once by getBinder.
                    return ChatShareBigSendHolder(inflater.inflate(R.layout.layout_im_item_share_big_right, parent, false), context)
                }
            }
        }
    }
}
