/*
 * Shows the official account's winner message as a left card. It adds nothing to
 * ChatTextCardHolder, so onContentClick receives each click along with the row's data.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A winner message of the official account (message type 31); the page acts on a click. */
class WinnerMessageHolder(itemView: View, mvpContext: IMvpContext?) : ChatTextCardHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, WinnerMessageHolder> {
            return object : BaseItemBinder<ChatMessageData, WinnerMessageHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WinnerMessageHolder {
                    // layoutOf(false) selects the left card layout. The row is inflated against
                    // parent but not attached.
                    return WinnerMessageHolder(inflater.inflate(ChatTextCardHolder.layoutOf(false), parent, false), context)
                }
            }
        }
    }
}
