/*
 * Shows the peer's challenge as a left card. It adds nothing to ChatTextCardHolder, so the card
 * text is the message's content and a click reaches the handler's onContentClick.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The peer's game challenge (message type 9). */
class ChatChallengeReceivedMessageHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatChallengeReceivedMessageHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatChallengeReceivedMessageHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatChallengeReceivedMessageHolder {
                    // Passing parent gives the row its layout params, while attachToRoot false
                    // leaves adding the view to the list, which attaches it itself.
                    return ChatChallengeReceivedMessageHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
