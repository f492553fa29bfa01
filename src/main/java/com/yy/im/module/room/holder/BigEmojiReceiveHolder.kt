package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A big emoji from the peer (message type 43). */
class BigEmojiReceiveHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    /** The big emoji is the picture: imageUrl, or the content when that is a url. */
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        val msg = data?.message ?: return
        val url = if (msg.imageUrl.isNullOrEmpty()) msg.content else msg.imageUrl
        itemView.findViewById<View>(R.id.tv_content)?.visibility = View.GONE
        itemView.findViewById<android.widget.ImageView>(R.id.iv_img)?.let {
            it.visibility = View.VISIBLE
            com.yy.base.imageloader.ImageLoader.loadImage(it, url, R.drawable.icon_default_photo)
        }
    }

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, BigEmojiReceiveHolder> {
            return object : BaseItemBinder<ChatMessageData, BigEmojiReceiveHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BigEmojiReceiveHolder {
                    return BigEmojiReceiveHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
