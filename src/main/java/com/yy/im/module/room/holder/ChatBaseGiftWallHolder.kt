/*
 * Binds one gift-wall chat message into a list row. setData stores the message, tags the row with
 * it, and fills in the time, image and title. It also shows or hides two action labels based on
 * the message's reserve fields. Click listeners are attached once in init and read chatMessageData
 * when clicked, so they act on the message bound most recently; the long-click listener reads the
 * row's tag instead.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.extensions.isNotNullOrEmpty
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.image.RoundConerImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.utils.IMItemUtils

open class ChatBaseGiftWallHolder(itemView: View, baseRecyclerAdapter: IMvpContext?) :
    ChatBaseHolder(itemView, baseRecyclerAdapter) {

    private val tvTittle: YYTextView by lazy {
        itemView.findViewById<YYTextView>(R.id.tvTittle)
    }
    private val imgLeft: RoundConerImageView by lazy {
        itemView.findViewById<RoundConerImageView>(R.id.imgLeft)
    }
    private val llBtn: View by lazy {
        itemView.findViewById<View>(R.id.llBtn)
    }
    private val tvJump: YYTextView by lazy {
        itemView.findViewById<YYTextView>(R.id.tvJump)
    }
    private val tvThinks: YYTextView by lazy {
        itemView.findViewById<YYTextView>(R.id.tvThinks)
    }
    private val tvTime: YYTextView by lazy {
        itemView.findViewById<YYTextView>(R.id.tv_time)
    }

    /**
     * Set by setData and read by the click listeners; it stays null until the first bind, or when
     * null is bound.
     */
    protected var chatMessageData: ChatMessageData? = null

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        this.chatMessageData = data
        // The long-click listener reads this tag, so a long press reports whichever message is
        // bound to this row at that moment.
        itemView.setTag(R.id.chat_message_data, data)
        itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                val data = v.getTag(R.id.chat_message_data)
                // When the tag is not a ChatMessageData, the listener returns false and leaves the
                // long press unconsumed.
                if (data is ChatMessageData) {
                    eventCallback?.onChatMessageItemLongClick(v.getTag(R.id.chat_message_data) as ChatMessageData, v)
                    return true
                }
                return false
            }

        })
        setFormatTimeInfo(tvTime, data)
        data?.message?.let {
            ImageLoader.loadImage(imgLeft, it.getImageUrl() , R.drawable.icon_default_photo)
            updateBtn(it)
            tvTittle.text = IMItemUtils.getGiftWallTitle(it)
        }

    }

    // The button row is hidden only when both labels are empty
    private fun updateBtn(it: ImMessageDBBean) {
        if (it.getReserve1().isNullOrEmpty() && it.getReserve2().isNullOrEmpty()) {
            llBtn.setGone()
            return
        }
        llBtn.setVisible()
        // Each label is handled on its own: with reserve1 "Go" and reserve2 empty, the row stays
        // visible but shows only tvJump with "Go".
        if(it.getReserve1().isNotNullOrEmpty()) {
            tvJump.text = it.getReserve1() ?: ""
            tvJump.setVisible()
        }else{
            tvJump.setGone()
        }
        if(it.getReserve2().isNotNullOrEmpty()) {
            tvThinks.text = it.getReserve2() ?: ""
            tvThinks.setVisible()
        }else{
            tvThinks.setGone()
        }
    }

    /**
     * This runs during construction and touches the lazy views, so each view is looked up once
     * here.
     */
    init {
        tvJump.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                chatMessageData?.message?.let {
                    // Opens the message's jump URL through the URI service; if the service manager
                    // or the service is null, the click does nothing.
                    ServiceManagerProxy.getServiceManager()?.getService(IYYUriService::class.java)?.handleUriString(it.getJumpUrl())
                }
            }
        })
        tvThinks.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                eventCallback?.sendGiftWallThinksMsg(chatMessageData)
            }
        })
    }
}
