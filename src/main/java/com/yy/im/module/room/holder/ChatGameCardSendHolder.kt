package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** The card of a PK game I invited to (message type 55). */
class ChatGameCardSendHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    /** The card of a PK game: game name and mode, icon; kept as JSON in the message's extra. */
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        val info = data?.message?.extra?.let {
            com.yy.base.utils.json.JsonParser.parseJsonObject(it, com.yy.im.module.room.data.ImGameCardInfo::class.java)
        }
        val game = info?.mGameInfo
        val name = game?.gname ?: ""
        val mode = info?.mGameModeName ?: ""
        itemView.findViewById<android.widget.TextView>(R.id.tv_content)?.text = if (mode.isEmpty()) name else "$name · $mode"
        itemView.findViewById<android.widget.ImageView>(R.id.iv_img)?.let {
            it.visibility = if (game == null) View.GONE else View.VISIBLE
            com.yy.base.imageloader.ImageLoader.loadImage(it, game?.iconUrl, R.drawable.icon_default_photo)
        }
    }

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatGameCardSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatGameCardSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatGameCardSendHolder {
                    return ChatGameCardSendHolder(inflater.inflate(ChatTextCardHolder.layoutOf(true), parent, false), context)
                }
            }
        }
    }
}
