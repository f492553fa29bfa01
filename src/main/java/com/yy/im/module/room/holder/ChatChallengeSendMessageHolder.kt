/*
 * Shows my own challenge as a right card. All binding is ChatTextCardHolder's, so a click reaches
 * the handler's onContentClick and a long press reaches onChatMessageItemLongClick.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** My game challenge to the peer (message type 9). */
class ChatChallengeSendMessageHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatChallengeSendMessageHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatChallengeSendMessageHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatChallengeSendMessageHolder {
                    // layoutOf(true) picks the right card layout, and every holder this binder
                    // makes shares the context given to getBinder.
                    return ChatChallengeSendMessageHolder(inflater.inflate(ChatTextCardHolder.layoutOf(true), parent, false), context)
                }
            }
        }
    }
}
