/*
 * Draws a received small share message: the parent holder fills the shared content, then this
 * subclass looks up the sender by the message uid and shows their avatar in the head frame. The
 * companion object supplies a binder that inflates the left-side layout for each new holder.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/**
 * @description 接收消息
 **/
class ChatShareSmallRevHolder(itemView: View, baseRecyclerAdapter: IMvpContext?) : ChatBaseShareSmallHolder(itemView, baseRecyclerAdapter) {

    private val ivAvatar by lazy {
        itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar)
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // A null message or uid falls back to 0L, so a message with no sender still goes through
        // the same lookup and avatar path.
        val uid = data?.message?.uid ?: 0L
        val bean = getUserInfo(uid)
        showAvatar(ivAvatar.circleImageView, bean)
        // Stores the bound message on the avatar view under chat_message_data, so code handling
        // that view can read back which message it belongs to.
        ivAvatar.setTag(R.id.chat_message_data, data);
    }

    companion object {

        fun getBinder(context: IMvpContext?): BaseItemBinder<ChatMessageData, ChatShareSmallRevHolder>? {
            return object : BaseItemBinder<ChatMessageData, ChatShareSmallRevHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatShareSmallRevHolder {
                    val view = inflater.inflate(R.layout.layout_im_item_share_small_left, parent, false)
                    return ChatShareSmallRevHolder(view, context)
                }
            }
        }

    }
}
