/*
 * Shows a received gift-wall chat message: the base holder fills the shared content, then this
 * holder loads the sender's avatar by uid and tags the avatar view with the message. A KVO binding
 * on the other user's head-frame object reapplies the avatar frame, using the honor service's
 * cached URL, whenever headFrameType changes. The companion's binder inflates the left-side layout
 * for each row.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.kvo.HeadFrameType
import com.yy.appbase.service.IHonorService
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/**
 * Description: 聊天页面别人的礼物墙
 */

class ChatGiftWallRecvHolder(itemView: View, baseRecyclerAdapter: IMvpContext?) :
    ChatBaseGiftWallHolder(itemView, baseRecyclerAdapter) {
    private val ivAvatar by lazy { itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar) }
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // A null message or uid falls back to 0.
        val uid = data?.message?.uid ?: 0L
        val userInfoInDB = getUserInfo(uid)
        showAvatar(ivAvatar.circleImageView, userInfoInDB)
        ivAvatar.setTag(R.id.chat_message_data, data)
        // Bound only when the source is non-null; the method is found by its name string, so
        // renaming onOtherHeadFrameTypeUpdate breaks updates.
        getOtherHeadFrameType()?.let { Kvo.addKvoBinding(it, this, "onOtherHeadFrameTypeUpdate") }
    }

    @KvoMethodAnnotation(
        name = "headFrameType",
        sourceClass = HeadFrameType::class
    )
    fun onOtherHeadFrameTypeUpdate(event: KvoEventIntent) {
        if (ivAvatar == null) {
            return
        }
        // Assumes the event source is the bound HeadFrameType; its value is converted to Int as
        // the cache key.
        val headFrameType = event.source() as HeadFrameType
        ivAvatar.setHeadFrame(
            serviceManager.getService(IHonorService::class.java).getHeadFrameUrlFromCache(
                headFrameType.headFrameType.toInt()
            )
        )
    }

    companion object {

        fun getBinder(context: IMvpContext?): BaseItemBinder<ChatMessageData, ChatGiftWallRecvHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatGiftWallRecvHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGiftWallRecvHolder {
                    val view = inflater.inflate(R.layout.layout_im_item_gift_wall_left, parent, false)
                    return ChatGiftWallRecvHolder(view, context)
                }
            }
        }
    }
}
