/*
 * Binds a sent game-invite message. It relies on AbstractChatGameInviteHolder for the content and
 * binding, and adds only the self-side bubble background, which is applied once when the view is
 * created.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYConstraintLayout
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.ImResourceManager
import com.yy.im.R
import com.yy.im.model.ChatMessageData

class ChatGameInviteSendHolder(itemView: View, adapter: IMvpContext?) : AbstractChatGameInviteHolder(itemView, adapter){
    init {
        itemView.findViewById<YYConstraintLayout>(R.id.ctyt_game_invite_bg).setBackgroundResource(ImResourceManager.getImSelfBackground())
    }

    companion object {
        /**
         * Returns a binder that inflates im_item_game_invite_send and passes the possibly null
         * context to each new holder.
         */
        fun getBinder(context: IMvpContext?): BaseItemBinder<ChatMessageData, ChatGameInviteSendHolder> {
            return object: BaseItemBinder<ChatMessageData, ChatGameInviteSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGameInviteSendHolder {
                    val itemView = inflater.inflate(R.layout.im_item_game_invite_send,parent, false)
                    return ChatGameInviteSendHolder(itemView, context)
                }
            }
        }
    }
}
