/*
 * Shows an expired game invite from the peer as a left card. It replaces the default click, so
 * instead of onContentClick, the handler's onClickGameInvitePrecipitationMsg receives the
 * message's game id and a fixed source.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** An expired game invite from the peer (message type 52); a click opens the game. */
class ChatGameInvitePrecipitationReceiveHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    /** Opens the game of the expired invite. */
    override fun onCardClick(v: View, data: ChatMessageData) {
        // Source 6 marks this holder, while ChatGameListRecommendHolder calls the same method with
        // 8. With no eventCallback, or a handler that keeps the interface default, the click does
        // nothing.
        eventCallback?.onClickGameInvitePrecipitationMsg(data.message?.gameId, 6)
    }

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatGameInvitePrecipitationReceiveHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatGameInvitePrecipitationReceiveHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGameInvitePrecipitationReceiveHolder {
                    return ChatGameInvitePrecipitationReceiveHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
