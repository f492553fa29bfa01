package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy

/** The peer's invite to enter a team-up channel (message type 73); a click opens it. */
class ChatEnterTeamUpChannelReceivedHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    /** Opens the message's jump url; without one the page handles the click. */
    override fun onCardClick(v: View, data: ChatMessageData) {
        val url = data.message?.jumpUrl
        if (url.isNullOrEmpty()) {
            super.onCardClick(v, data)
        } else {
            ServiceManagerProxy.getService(IYYUriService::class.java)?.handleUriString(url)
        }
    }

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatEnterTeamUpChannelReceivedHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatEnterTeamUpChannelReceivedHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatEnterTeamUpChannelReceivedHolder {
                    return ChatEnterTeamUpChannelReceivedHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
