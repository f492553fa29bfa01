package com.yy.im.module.room.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.imageloader.ImageLoader
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.data.ImGameCardInfo

/** A card whose click opens the message's jump url. */
open class ChatLinkCardHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {
    /** Opens the message's jump url; without one the page handles the click. */
    override fun onCardClick(v: View, data: ChatMessageData) {
        val url = data.message?.jumpUrl
        if (url.isNullOrEmpty()) {
            super.onCardClick(v, data)
        } else {
            ServiceManagerProxy.getService(IYYUriService::class.java)?.handleUriString(url)
        }
    }
}

/** A card of an invite to a voice room; a click joins it. */
open class ChatRoomInviteCardHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {
    /** Joins the invited voice room. */
    override fun onCardClick(v: View, data: ChatMessageData) {
        // A card without a message ignores the click.
        val msg = data.message ?: return
        eventCallback?.onVoiceRoomInviteClick(msg.roomeId, msg.roomPwdToken, false, msg.reserve2, msg.uid, msg.roomSource)
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        data ?: return
        itemView.setOnLongClickListener { v ->
            eventCallback?.onVoiceRoomInviteLongClick(v, data)
            true
        }
    }
}

/** A big emoji: the picture is the message. */
open class ChatBigEmojiHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {
    /**
     * The big emoji is the picture: imageUrl, or the content when that is a url; an emoji of the
     * emoji table (no url) shows as large text.
     */
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        val msg = data?.message ?: return
        // An empty imageUrl falls back to the content.
        val url = if (msg.imageUrl.isNullOrEmpty()) msg.content else msg.imageUrl
        // A slash marks a url; emoji text from the table has none.
        val picture = url?.contains("/") == true
        itemView.findViewById<TextView>(R.id.tv_content)?.let {
            it.visibility = if (picture) View.GONE else View.VISIBLE
            // Set on every bind because the view may be reused.
            it.textSize = 40f
        }
        itemView.findViewById<ImageView>(R.id.iv_img)?.let {
            it.visibility = if (picture) View.VISIBLE else View.GONE
            if (picture) ImageLoader.loadImage(it, url, R.drawable.icon_default_photo)
        }
    }
}

/** The card of a PK game. */
open class ChatGameCardHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {
    /** The card of a PK game: game name and mode, icon; kept as JSON in the message's extra. */
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // When info is null, the name is empty and the icon is hidden.
        val info = data?.message?.extra?.let {
            JsonParser.parseJsonObject(it, ImGameCardInfo::class.java)
        }
        val game = info?.mGameInfo
        val name = game?.gname ?: ""
        val mode = info?.mGameModeName ?: ""
        // e.g. "Name · Mode"; the separator and mode are left out when the mode is empty.
        itemView.findViewById<TextView>(R.id.tv_content)?.text = if (mode.isEmpty()) name else "$name · $mode"
        itemView.findViewById<ImageView>(R.id.iv_img)?.let {
            it.visibility = if (game == null) View.GONE else View.VISIBLE
            ImageLoader.loadImage(it, game?.iconUrl, R.drawable.icon_default_photo)
        }
    }
}
