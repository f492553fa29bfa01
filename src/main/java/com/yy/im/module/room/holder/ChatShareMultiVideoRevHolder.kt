/*
 * Shows a received multi-person video share card with the sender's avatar and reports a click
 * event. A click runs the base onClick first and then reports the event. setData lets the base
 * fill the card, then loads the avatar from the sender uid and stores the data as a tag on the
 * avatar view.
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
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * 收到的多人视频分享卡片
 *
 * @FileName: com.yy.im.module.room.holder.ChatShareMultiVideoRevHolder
 */
class ChatShareMultiVideoRevHolder(itemView: View, baseRecyclerAdapter: IMvpContext?) :
        ChatBaseShareSmallHolder(itemView, baseRecyclerAdapter) {
    private val ivAvatar: HeadFrameImageView by lazy { itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar) }

    override fun onClick(v: View?) {
        // The base handling runs first, so the event is reported only after it returns, on every
        // click this method receives.
        super.onClick(v)
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "im_multi_invites_seat_link_click"))
    }

    companion object {
        fun getBinder(context: IMvpContext?):
                BaseItemBinder<ChatMessageData, ChatShareMultiVideoRevHolder>? {
            return object : BaseItemBinder<ChatMessageData, ChatShareMultiVideoRevHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatShareMultiVideoRevHolder {
                    val view = inflater.inflate(R.layout.layout_im_item_share_multi_video_left, parent, false)
                    return ChatShareMultiVideoRevHolder(view, context)
                }

            }
        }
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // The uid falls back to 0 when the data or its message is null. In that case the tag still
        // stores the same possibly null data.
        val uid = data?.message?.run { uid } ?: 0L
        val bean = getUserInfo(uid)
        showAvatar(ivAvatar.circleImageView, bean)
        ivAvatar.setTag(R.id.chat_message_data, data);
    }
}
