/*
 * Builds rows for the peer's text-with-picture cards. All binding and click handling come from
 * ChatLinkCardHolder, and this class only supplies the binder.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The peer's text-with-picture card (message type 29); a click opens its link. */
class ChatCommonTxtPicReceivedHolder(itemView: View, mvpContext: IMvpContext?) : ChatLinkCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatCommonTxtPicReceivedHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatCommonTxtPicReceivedHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatCommonTxtPicReceivedHolder {
                    // layoutOf(false) gives the left card layout. parent only supplies layout
                    // params, because the list attaches the row itself.
                    return ChatCommonTxtPicReceivedHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
