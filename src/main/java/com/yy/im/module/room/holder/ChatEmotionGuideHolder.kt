/*
 * Shows a sticker guide row in a one-to-one chat, with up to four sticker images and a close
 * button, and reports its show, pick and close events through eventCallback. setData stores the
 * message and position. It then takes the sticker list from the message's extra, or parses it from
 * the message content on a background task and caches it back into extra on the main thread.
 * Tapping a sticker reports the pick and sends that sticker as an image message; tapping close
 * hides the guide and reports the dismissal. The show event fires at most once per holder
 * instance, on its first completed update.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.mixmodule.base.whatsappsticker.bean.Sticker
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.utils.NoSocialGuideHandler.NoSocialReport

/**
 * @Description 单聊表情引导
 * <p>
 * 数据带过来的接口，视图去解析内容
 */
class ChatEmotionGuideHolder(
    itemView: View,
    iMvpContext: IMvpContext
) : ChatBaseHolder(itemView, iMvpContext) {

    /**
     * Message currently bound; the click handlers and the async parse check read it, and they do
     * nothing while it is null.
     */
    private var mData: ChatMessageData? = null
    private var mPosition = 0
    /**
     * Stickers for the bound message, taken either from the message's extra or from parsing its
     * content.
     */
    private var mStickerList: List<Sticker>? = null

    /**
     * Set on the first update and never cleared, so onShow reports once per holder instance, even
     * after the holder is rebound to other messages.
     */
    private var mHasShow = false

    private val onClick = View.OnClickListener {
        // Maps the tapped view to its slot: sticker1 to 0, sticker2 to 1, sticker3 to 2, and any
        // other view, which is sticker4, to 3.
        val index = when (it) {
            itemView.findViewById<RecycleImageView>(R.id.sticker1) -> 0
            itemView.findViewById<RecycleImageView>(R.id.sticker2) -> 1
            itemView.findViewById<RecycleImageView>(R.id.sticker3) -> 2
            else -> 3
        }
        // Ignores taps on slots beyond the list, for example a tap on slot 3 when only three
        // stickers were parsed.
        mStickerList?.takeIf { index < it.size }?.let { list ->
            mData?.let { onSelect(it, mPosition, list[index], index) }
        }
    }


    init {
        val ivList = arrayOf(
            itemView.findViewById<RecycleImageView>(R.id.sticker1),
            itemView.findViewById<RecycleImageView>(R.id.sticker2),
            itemView.findViewById<RecycleImageView>(R.id.sticker3),
            itemView.findViewById(R.id.sticker4)
        )
        ivList.forEach {
            it.setOnClickListener(onClick)
        }

        itemView.findViewById<YYImageView>(R.id.ivClose).setOnClickListener {
            mData?.let { onClose(it, mPosition) }
        }
    }

    private fun onSelect(
        data: ChatMessageData,
        position: Int,
        sticker: Sticker,
        index: Int
    ) {
        val report = NoSocialReport(
            4,
            data.message.toUserId,
            index,
            sticker.downloadUrl
        )
        eventCallback?.reportNoSocialEvent(report)
        // Sends the sticker's download URL as an image message to the message's toUserId. The
        // second URL argument appends the current time in milliseconds, so repeated picks of one
        // sticker give distinct values.
        eventCallback?.sendImgMsg(
            null,
            sticker.downloadUrl, sticker.downloadUrl + System.currentTimeMillis()
            , data.message.toUserId, "", "", 200, 200, 0, "", 2
        )
    }

    private fun onClose(data: ChatMessageData, position: Int) {
        eventCallback?.hideNoSocialGuide()
        eventCallback?.reportNoSocialEvent(
            NoSocialReport(
                5, data.message.toUserId, null, null
            )
        )
    }

    fun onShow(data: ChatMessageData, position: Int) {
        eventCallback?.reportNoSocialEvent(NoSocialReport(3, data.message.toUserId, null, null))
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        mData = data
        // Stores the holder's position property as it is at bind time; onSelect and onClose
        // receive this stored value.
        mPosition = position
        fun doUpdate(data: ChatMessageData, stickerList: List<Sticker>) {
            val ivList = arrayOf(
                itemView.findViewById<RecycleImageView>(R.id.sticker1),
                itemView.findViewById<RecycleImageView>(R.id.sticker2),
                itemView.findViewById<RecycleImageView>(R.id.sticker3),
                itemView.findViewById(R.id.sticker4)
            )

            // Loads one image per sticker into the slots in list order, so the first sticker goes
            // to sticker1.
            stickerList.indices.forEach {
                ImageLoader.loadImage(
                    ivList[it]
                    , stickerList[it].downloadUrl
                )
            }

            if (!mHasShow) {
                mHasShow = true
                onShow(data, mPosition)
            }
        }

        data?.let {
            // The safe cast checks only that extra is a List, because element types are erased at
            // runtime.
            mStickerList = it.extra as? List<Sticker>
            if (mStickerList != null) {
                doUpdate(it, mStickerList!!)
            } else {
                // Parsing runs off the main thread, and the result is applied on the main thread
                // once it is idle.
                YYTaskExecutor.execute {
                    mStickerList = JsonParser.parseJsonList(it.message.content, Sticker::class.java)
                    YYTaskExecutor.postIdleRunnableToMainThread {
                        // Caching the parsed list in extra lets later binds of the same message
                        // skip parsing.
                        it.extra = mStickerList
                        // the holder may have been rebound to another message meanwhile
                        val current = mData
                        // Matching by message id as well as by identity accepts a different
                        // ChatMessageData object that carries the same message.
                        if ((current === it || current?.message?.id == it.message.id)
                            && current != null && mStickerList != null) {
                            doUpdate(current, mStickerList!!)
                        }
                    }
                }
            }
        }

    }

    /**
     * Callback contract for the same three moments the holder handles itself: a sticker pick with
     * its slot index, a close, and the first show.
     */
    interface IEmotionGuideListener {
        fun onSelect(data: ChatMessageData, position: Int, sticker: Sticker, index: Int)
        fun onClose(data: ChatMessageData, position: Int)
        fun onShow(data: ChatMessageData, position: Int)
    }

    companion object {
        /**
         * Creates a list binder that inflates layout_item_emotion_guide and wraps each new view in
         * a holder that shares the given context.
         */
        fun getBinder(context: IMvpContext) = object : BaseItemBinder<ChatMessageData, ChatEmotionGuideHolder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatEmotionGuideHolder {
                val view = inflater.inflate(R.layout.layout_item_emotion_guide, parent, false)
                return ChatEmotionGuideHolder(view, context)
            }
        }
    }
}
