/*
 * Shows a chat row for a post like and opens the liked post when the row is tapped. setData reads
 * the message and stores its post id. It also stores whether the message is addressed to the
 * logged-in account. It then picks which nickname to show, and renderUI highlights that nickname
 * in the text. The click listener set in init reads the two stored fields at tap time, so it acts
 * on whatever the latest setData wrote. getBinder supplies the factory that inflates this row for
 * the list adapter.
 */
package com.yy.im.module.room.holder

import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * @Description 帖子点赞消息面板
 */
class ChatNewPostLikeHolder(itemView: View, iMvpContext: IMvpContext) :
    ChatBaseHolder(itemView, iMvpContext) {

    private val logTag = "ChatNewPostLikeHolder"

    /**
     * Each view is looked up once, on first use. NONE skips locking, so these are only meant to be
     * touched from a single thread.
     */
    private val container by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<View>(R.id.container) }
    private val contentView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<YYTextView>(R.id.contentView) }

    /**
     * setData overwrites both fields whenever the message is non-null. With the defaults, a click
     * before any data only writes a log line.
     */
    private var postOwner = false
    private var postId: String = ""

    init {

        // Only the post owner's row navigates. In every other case the click just logs.
        container.setOnClickListener {
            if (postOwner) {
                gotoPostDetail(postId)
            } else {
                MLog.info(logTag, "you are the post owner,do not responsed.")
            }
        }
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        data?.message?.run {
            this@ChatNewPostLikeHolder.postId = postId ?: ""
            // True when the message is addressed to the current account. This one flag chooses
            // both the text template and the click behaviour.
            postOwner = toUserId == AccountUtil.getUid()
            val liker = reserve1 ?: "" //点赞者昵称
            val poster = reserve2 ?: "" // 帖子所属者昵称
            if (postOwner) {
                //我的帖子被点赞
                renderUI(liker, R.string.tips_im_post_liked_by_other)
            } else {
                //我赞了别人的帖子
                renderUI(poster, R.string.tips_im_like_other_post)
            }
            //消息展示出来的打点
            HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "liked_post_im_show"))
        }
    }

    private fun renderUI(nick: String, @StringRes resourceId: Int) {
        // A nickname longer than 12 characters keeps only its first 12. For example, a
        // 15-character name keeps indices 0 to 11. Shorter names pass through unchanged.
        val shortNick = if (nick.length > NICKNAME_MAX_LENGTH)
            nick.substring(0, NICKNAME_MAX_LENGTH)
        else nick
        val content = ResourceUtils.getString(resourceId, shortNick)
        // indexOf finds the first occurrence of the nickname in the formatted string, and that
        // occurrence is the one that gets coloured.
        val startIndex = content.indexOf(shortNick)
        // If the nickname is not found, the plain string is shown with no span.
        contentView.text = if (startIndex != -1) {
            val styledContent = SpannableString(content)
            val span = ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FFC102))
            // INCLUSIVE_EXCLUSIVE colours exactly the nickname's characters. Text inserted at its
            // start would take the colour, but text inserted at its end would not.
            styledContent.setSpan(span, startIndex, startIndex + shortNick.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            styledContent
        } else content
    }

    /**
     * 跳转帖子详情页
     */
    private fun gotoPostDetail(postId: String) {
        MLog.info(logTag, "posId: $postId")
        // A blank id stops here, before any message is sent or click event is reported. This
        // includes the empty default that setData stores when the message has no post id.
        if (postId.isBlank()) {
            return
        }
        // Message.obtain takes a Message from the pool. The dispatcher routes it by what, and the
        // bundle carries the post id and a source value.
        val msg = Message.obtain().apply {
            what = AppbaseMsgDef.BBSMsgDef.OPEN_POST_DETAIL
            data = Bundle().also {
                it.putString("bbs_post_detail_postid", postId)
                it.putInt("bbs_post_detail_from", 15)
            }
        }
        // The click event below is reported only after this send, so taps on rows with a blank id
        // are never counted.
        MsgDispatcher.getInstance().sendMessage(msg)

        //点击消息的打点
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20023799")
            .put("function_id", "liked_post_im_click"))
    }

    companion object {

        private const val NICKNAME_MAX_LENGTH = 12

        /**
         * Each call returns a new binder, and every holder it creates shares the given context.
         */
        fun getBinder(provider: IMvpContext): BaseItemBinder<ChatMessageData, ChatNewPostLikeHolder>? {
            return object : BaseItemBinder<ChatMessageData, ChatNewPostLikeHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatNewPostLikeHolder {
                    return ChatNewPostLikeHolder(inflater.inflate(R.layout.layout_im_item_post_like,
                        parent,
                        false),
                        provider)
                }
            }
        }
    }
}
