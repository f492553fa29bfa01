/*
 * A chat list item that shows a post card: a cover thumbnail, the post text (or a fallback tip
 * when it is blank), the publish time, and a count badge for multi-image posts or a play icon for
 * video posts. getBinder inflates the layout and builds the holder, and setData stores the message
 * bean and post id in fields that the click listeners set up in init read later. Tapping like
 * sends the bean to the event callback, hides the like icon and plays an SVGA animation, which
 * hides itself when it finishes. onViewDetach sets the destroyed flag and stops the animation, and
 * setData clears the flag when the holder is reused.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.opensource.svgaplayer.hago.SVGAImageView
import com.yy.appbase.callback.SimpleSVGACallback
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.bbs.base.BBSUtils
import com.yy.hiyo.dyres.api.DyResLoader
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.DR
import com.yy.im.R
import com.yy.im.model.ChatMessageData

class ChatNewPostHolderV2(itemView: View, iMvpContext: IMvpContext) : ChatBaseHolder(itemView, iMvpContext) {
    /**
     * Views are looked up on first use without locking; they are touched from init, setData and
     * the listeners.
     */
    private val container by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<View>(R.id.container) }
    private val coverImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<RoundImageView>(R.id.imageView) }
    private val videoPlayIconView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<RecycleImageView>(R.id.videoPlayIconView) }
    private val multiImgContainer by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<YYLinearLayout>(R.id.multiImageContainer) }
    private val imgCountView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<YYTextView>(R.id.imgCountView) }
    private val contentView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<YYTextView>(R.id.contentView) }
    private val publishTimeView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<YYTextView>(R.id.publishTime) }
    private val likeView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<RecycleImageView>(R.id.likeView) }
    private val likeSvgaView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<SVGAImageView>(R.id.likeSvgaView) }

    /**
     * Stays empty until setData gives it a value, and both click listeners ignore taps while it is
     * blank.
     */
    private var postId: String = ""
    private var messageDBBean: ImMessageDBBean? = null
    /**
     * When true, the finish callback leaves the animation view as it is; onViewDetach sets it and
     * setData resets it.
     */
    private var destroyed: Boolean = false

    companion object {
        fun getBinder(provider: IMvpContext): BaseItemBinder<ChatMessageData, ChatNewPostHolderV2>? {
            return object : BaseItemBinder<ChatMessageData, ChatNewPostHolderV2>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatNewPostHolderV2 {
                    val view = inflater.inflate(R.layout.layout_im_item_post_news_v2, parent, false)
                    return ChatNewPostHolderV2(view, provider)
                }
            }

        }
    }

    init {
        container.setOnClickListener {
            if (postId.isBlank()) return@setOnClickListener
            eventCallback?.jumpPostDetail(postId)
        }
        likeView.setOnClickListener {
            if (postId.isBlank()) return@setOnClickListener
            // The like tap is only forwarded once a bean is stored, and the animation starts at
            // once, whatever the callback does with it.
            messageDBBean?.let {
                eventCallback?.onNewPostLikeClick(it)
                playLikeAnim()
            }
        }
        likeSvgaView.callback = object : SimpleSVGACallback() {
            override fun onFinished() {
                if (destroyed) return
                likeSvgaView.setGone()
            }
        }
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // The flag is reset before the null check, so a reused holder reacts to animation finishes
        // again even when data is null.
        destroyed = false
        data ?: return
        // If the message is null, the postId and bean from the earlier bind stay in place and the
        // clicks still use them.
        data.message?.let { messageDBBean ->
            this.messageDBBean = messageDBBean
            this.postId = messageDBBean.postId
            ImageLoader.loadImage(
                    coverImageView,
                    messageDBBean.postImage + YYImageUtils.getThumbnailPostfix(75, true)
            )
            contentView.text = if (messageDBBean.postContent.isNullOrBlank()) {
                ResourceUtils.getString(R.string.tips_im_post_content)
            } else {
                messageDBBean.postContent
            }
            // A liked post hides the like icon, so it cannot be tapped again for that post.
            if (messageDBBean.isPostLiked) {
                likeView.setGone()
            } else {
                likeView.setVisible()
            }
            // Both indicators are hidden first because a recycled view may still show them from an
            // earlier post; post types other than 2 and 3 end up showing neither.
            videoPlayIconView.setGone()
            multiImgContainer.setGone()
            when (messageDBBean.postType) {
                2 -> {
                    //多图
                    val count: Int = messageDBBean.postImgCount
                    // For example, a count of 3 shows the badge with "3", while a count of 1 or 0
                    // keeps it hidden.
                    if (count > 1) {
                        multiImgContainer.setVisible()
                        imgCountView.text = count.toString()
                    } else {
                        multiImgContainer.setGone()
                    }
                }
                3 -> {
                    //视频
                    videoPlayIconView.setVisible()
                }
            }
            publishTimeView.text = BBSUtils.formatPostTime(messageDBBean.postTime)
        }
    }

    /**
     * Hides the static like icon as the animation starts, so it stays hidden until the next
     * setData shows it again based on isPostLiked.
     */
    private fun playLikeAnim() {
        likeSvgaView.setVisible()
        DyResLoader.loadSvga(likeSvgaView, DR.im_post_like, true)
        likeView.setGone()
    }

    private fun stopLikeAnim() {
        likeSvgaView.stopAnimation(true)
    }

    /**
     * Stops a running like animation when the item leaves the window, and the flag keeps its
     * finish callback from changing visibility.
     */
    override fun onViewDetach() {
        super.onViewDetach()
        destroyed = true
        stopLikeAnim()
    }
}
