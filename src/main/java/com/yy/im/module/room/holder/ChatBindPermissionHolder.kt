/*
 * Creates the official account's bind request row on the same layoutOf(false) card layout as the
 * peer's big emoji row. Display and clicks come from ChatTextCardHolder.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The official account's ask to bind an account or contacts (message type 39); the page acts on a click. */
class ChatBindPermissionHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    companion object {
        /**
         * Every holder made by this binder shares the given page context, which the row uses to
         * reach the page's event handler.
         */
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatBindPermissionHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatBindPermissionHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatBindPermissionHolder {
                    return ChatBindPermissionHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
