package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A multi-video seat invite I sent (message type 63). */
class ChatShareMultiVideoSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatBaseShareSmallHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatShareMultiVideoSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatShareMultiVideoSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatShareMultiVideoSendHolder {
                    // This holder shares its base class with ChatShareSmallSendHolder but not its
                    // layout. The row is not attached to parent here.
                    return ChatShareMultiVideoSendHolder(inflater.inflate(R.layout.layout_im_item_share_multi_video_right, parent, false), context)
                }
            }
        }
    }
}
