/*
 * Binds a received game-invite message on top of the shared invite handling in
 * AbstractChatGameInviteHolder. It shows the sender's avatar on each bind and sets the
 * incoming-bubble background once, when the view is created. Avatar taps are forwarded to
 * eventCallback with the bound message's uid.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYView
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.ImResourceManager
import com.yy.im.R
import com.yy.im.model.ChatMessageData

class ChatGameInviteReceiveHolder(itemView: View, adapter: IMvpContext?) : AbstractChatGameInviteHolder(itemView, adapter) {
    /**
     * Set only by setData with non-null data; the avatar click reads it, so it relies on such a
     * bind having happened first.
     */
    private lateinit var itemData: ChatMessageData

    init {
        val headFrameImageView = itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar)
        headFrameImageView.setOnClickListener {
            MLog.info("ChatGameInviteReceiveHolder", "user avatar click %s", itemData)
            eventCallback?.onUserAvatarClick(itemData.message.uid, 8)
        }

        val itemBg = itemView.findViewById<YYView>(R.id.itemBg)
        // Applied once per created view rather than on every bind.
        itemBg.setBackgroundResource(ImResourceManager.getImOtherBackground())
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        data?.let { itemData = it }
        val headFrameImageView = itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar)
        // userInfo is null when data or its uid is null, and showAvatar still receives it in that
        // case.
        val userInfo = data?.message?.uid?.let {
            getUserInfo(it)
        }
        showAvatar(headFrameImageView.circleImageView, userInfo)
    }

    companion object {
        /**
         * Returns a binder that inflates im_item_game_invite_receive for each new holder.
         */
        fun getBinder(context: IMvpContext?): BaseItemBinder<ChatMessageData, ChatGameInviteReceiveHolder> {
            return object: BaseItemBinder<ChatMessageData, ChatGameInviteReceiveHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGameInviteReceiveHolder {
                    val itemView = inflater.inflate(R.layout.im_item_game_invite_receive,parent, false)
                    return ChatGameInviteReceiveHolder(itemView, context)
                }
            }
        }
    }
}
