package com.yy.im.module.room.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/**
 * A chat row that shows a message as a card: its text (tv_content), an optional picture (iv_img,
 * from imageUrl), the time and, on the peer's side, the sender's avatar. A click on the card goes
 * to onCardClick, a long press opens the message menu.
 */
open class ChatTextCardHolder(itemView: View, mvpContext: IMvpContext?) : ChatBaseHolder(itemView, mvpContext) {
    /**
     * Every view may be missing from the inflated layout. Each is then null, and setData skips it,
     * so one holder serves several layouts.
     */
    private val tvContent: TextView? = itemView.findViewById(R.id.tv_content)
    private val tvTime: TextView? = itemView.findViewById(R.id.tv_time)
    private val ivImg: ImageView? = itemView.findViewById(R.id.iv_img)
    private val ivAvatar: HeadFrameImageView? = itemView.findViewById(R.id.iv_user_avatar)

    /**
     * super runs first. With null data or a null message, the method returns before any view of
     * this row is touched.
     */
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        val msg = data?.message ?: return
        tvContent?.text = contentOf(msg)
        setFormatTimeInfo(tvTime, data)
        ivImg?.let {
            // Visibility is set in both branches because rows are recycled; a previous message's
            // picture must not stay shown. GONE keeps no empty space.
            if (msg.imageUrl.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                // icon_default_photo shows while the picture loads.
                ImageLoader.loadImage(it, msg.imageUrl, R.drawable.icon_default_photo)
            }
        }
        ivAvatar?.let {
            showAvatar(it.circleImageView, getUserInfo(msg.uid))
            // Source 8 is what a card row reports for an avatar click.
            it.setOnClickListener { eventCallback?.onUserAvatarClick(msg.uid, 8) }
        }
        // The listener is reset on every bind, so a click reaches the data bound now, not a
        // recycled row's earlier message.
        itemView.setOnClickListener { v -> onCardClick(v, data) }
        itemView.setOnLongClickListener { v ->
            eventCallback?.onChatMessageItemLongClick(data, v)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    /** The text of the card; the message's content by default. */
    protected open fun contentOf(msg: ImMessageDBBean): CharSequence? = msg.content

    /** A click on the card; tells the page by default. */
    protected open fun onCardClick(v: View, data: ChatMessageData) {
        eventCallback?.onContentClick(v, data)
    }

    companion object {
        /** The card layout of my messages (right) or the peer's (left, with avatar). */
        @JvmStatic
        fun layoutOf(sendByMe: Boolean): Int =
            if (sendByMe) R.layout.layout_im_item_card_right else R.layout.layout_im_item_card_left
    }
}
