/*
 * Shows a shared post as a left card. It overrides two ChatTextCardHolder hooks, choosing the
 * post's text for tv_content and opening the post on a click instead of calling onContentClick.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A shared post (message type 57); a click opens it. */
class ChatNewPostHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    /** Opens the shared post. */
    override fun onCardClick(v: View, data: ChatMessageData) {
        val postId = data.message?.postId
        // A null or empty post id makes the click a no-op, so jumpPostDetail only gets a non-empty
        // id.
        if (!postId.isNullOrEmpty()) {
            eventCallback?.jumpPostDetail(postId)
        }
    }

    /**
     * setData calls this. It falls back to content when postContent is null or empty: for example,
     * postContent "" with content "hi" shows "hi".
     */
    override fun contentOf(msg: ImMessageDBBean): CharSequence? =
        if (msg.postContent.isNullOrEmpty()) msg.content else msg.postContent

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatNewPostHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatNewPostHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatNewPostHolder {
                    return ChatNewPostHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
