/*
 * Creates the peer's big emoji row. The binder inflates the layoutOf(false) card layout, and all
 * drawing comes from ChatBigEmojiHolder, which shows a picture when the emoji is a url and large
 * text otherwise.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A big emoji from the peer (message type 43). */
class BigEmojiReceiveHolder(itemView: View, mvpContext: IMvpContext?) : ChatBigEmojiHolder(itemView, mvpContext) {

    companion object {
        /**
         * Every holder made by this binder shares the given page context, through which the row
         * finds the page's event handler.
         */
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, BigEmojiReceiveHolder> {
            return object : BaseItemBinder<ChatMessageData, BigEmojiReceiveHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BigEmojiReceiveHolder {
                    return BigEmojiReceiveHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
