/*
 * Shows a recommended game as a left card. Its click goes to the same handler method as expired
 * invites, onClickGameInvitePrecipitationMsg, and only the source value tells the two apart.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A recommended game (message type 59); a click opens the game. */
class ChatGameListRecommendHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    /** Opens the game of the expired invite. */
    override fun onCardClick(v: View, data: ChatMessageData) {
        // Source 8 here contrasts with 6 in ChatGameInvitePrecipitationReceiveHolder. Only the
        // message's gameId is passed on; the clicked view is unused.
        eventCallback?.onClickGameInvitePrecipitationMsg(data.message?.gameId, 8)
    }

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatGameListRecommendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatGameListRecommendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGameListRecommendHolder {
                    return ChatGameListRecommendHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
