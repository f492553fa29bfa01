/*
 * Shows the official account's game channel guide as a left card. With no override, a click goes
 * to onContentClick with the row's data, and an avatar click goes to onUserAvatarClick with source
 * 8.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The official account's guide to a game channel (message type 49); the page acts on a click. */
class OfficialGameChannelGuideHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, OfficialGameChannelGuideHolder> {
            return object : BaseItemBinder<ChatMessageData, OfficialGameChannelGuideHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OfficialGameChannelGuideHolder {
                    // layoutOf(false) selects the left card layout. Every row shares the context
                    // captured by getBinder.
                    return OfficialGameChannelGuideHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
