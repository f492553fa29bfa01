/*
 * Builds rows for my gift wall card. ChatBaseGiftWallHolder does the binding, and the binder
 * inflates the gift wall's own right layout rather than a card layout.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** My gift wall card (message type 75). */
class ChatGiftWallSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatBaseGiftWallHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatGiftWallSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatGiftWallSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGiftWallSendHolder {
                    // This is a dedicated right-side layout, not layoutOf. The row is inflated
                    // against parent for its params but not attached.
                    return ChatGiftWallSendHolder(inflater.inflate(R.layout.layout_im_item_gift_wall_right, parent, false), context)
                }
            }
        }
    }
}
