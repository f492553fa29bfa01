/*
 * Shows a received large share card together with the sender's avatar. The base class fills the
 * card first in setData. Then the sender uid is taken from the message, or 0 when the data or
 * message is null, and used to fetch the user info for the avatar. The data object is stored as a
 * tag on the avatar view, so it can be read back from that view.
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
 * 收到的分享 chat holder
 *
 * @FileName: com.yy.im.module.room.holder.ChatShareBigRevHolder
 */
class ChatShareBigRevHolder(itemView: View, baseRecyclerAdapter: IMvpContext?) :
    ChatBaseShareBigHolder(itemView, baseRecyclerAdapter) {

    private val ivAvatar: HeadFrameImageView by lazy { itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar) }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // When the data or message is missing, the uid is 0, and 0 is still passed to getUserInfo.
        val uid = data?.message?.run { uid } ?: 0L
        val bean = getUserInfo(uid)
        showAvatar(ivAvatar.circleImageView, bean)
        ivAvatar.setTag(R.id.chat_message_data, data);
    }

    companion object {
        fun getBinder(context: IMvpContext?):
                BaseItemBinder<ChatMessageData, ChatShareBigRevHolder>? {
            return object : BaseItemBinder<ChatMessageData, ChatShareBigRevHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatShareBigRevHolder {
                    val view = inflater.inflate(R.layout.layout_im_item_share_big_left, parent, false)
                    return ChatShareBigRevHolder(view, context)
                }

            }
        }
    }
}
