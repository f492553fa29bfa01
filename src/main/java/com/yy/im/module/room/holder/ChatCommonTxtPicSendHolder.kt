/*
 * Builds rows for my own text-with-picture cards. ChatLinkCardHolder does all the binding, and the
 * class only adds a binder that picks the right side.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** My text-with-picture card (message type 29); a click opens its link. */
class ChatCommonTxtPicSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatLinkCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatCommonTxtPicSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatCommonTxtPicSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatCommonTxtPicSendHolder {
                    // layoutOf(true) selects the right card layout. The captured page context is
                    // handed to each new holder.
                    return ChatCommonTxtPicSendHolder(inflater.inflate(ChatTextCardHolder.layoutOf(true), parent, false), context)
                }
            }
        }
    }
}
