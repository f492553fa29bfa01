package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The peer's game invite (message type 19). */
class ChatGameInviteNewReceiveHolder(itemView: View, mvpContext: IMvpContext?) : AbstractChatGameInviteHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatGameInviteNewReceiveHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatGameInviteNewReceiveHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGameInviteNewReceiveHolder {
                    return ChatGameInviteNewReceiveHolder(inflater.inflate(R.layout.im_item_game_invite_receive, parent, false), context)
                }
            }
        }
    }
}
