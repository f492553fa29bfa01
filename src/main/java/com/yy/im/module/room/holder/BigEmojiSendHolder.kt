/*
 * Creates my big emoji row. The binder inflates the layoutOf(true) card layout, and all drawing
 * comes from ChatBigEmojiHolder, which shows a picture when the emoji is a url and large text
 * otherwise.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A big emoji I sent (message type 43). */
class BigEmojiSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatBigEmojiHolder(itemView, mvpContext) {

    companion object {
        /**
         * Every holder made by this binder shares the given page context, through which the row
         * finds the page's event handler.
         */
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, BigEmojiSendHolder> {
            return object : BaseItemBinder<ChatMessageData, BigEmojiSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BigEmojiSendHolder {
                    return BigEmojiSendHolder(inflater.inflate(ChatTextCardHolder.layoutOf(true), parent, false), context)
                }
            }
        }
    }
}
