/*
 * Supplies the list binder that builds winning-streak notice rows: each new row inflates the
 * layout ChatTextCardHolder.layoutOf(false) returns and wraps it in this holder, which adds no
 * behavior of its own to ChatTextCardHolder.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A winning-streak notice of the official account (message type 15); the page acts on a click. */
class WinningStreakNoticeHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, WinningStreakNoticeHolder> {
            return object : BaseItemBinder<ChatMessageData, WinningStreakNoticeHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WinningStreakNoticeHolder {
                    // The parent is passed only for layout parameters (attach is false), because
                    // the list attaches the row itself.
                    return WinningStreakNoticeHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
