/*
 * Builds rows for game result texts from the peer. BaseGameResultHolder does the binding, and the
 * binder inflates the received result layout.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A game result text from the peer (message type 58). */
class GameReceiveResultHolder(itemView: View, mvpContext: IMvpContext?) : BaseGameResultHolder(itemView, mvpContext) {

    companion object {
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, GameReceiveResultHolder> {
            return object : BaseItemBinder<ChatMessageData, GameReceiveResultHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GameReceiveResultHolder {
                    // This is a dedicated received-side layout, not layoutOf. The view is inflated
                    // against parent but left for the list to attach.
                    return GameReceiveResultHolder(inflater.inflate(R.layout.layout_item_im_game_result_received, parent, false), context)
                }
            }
        }
    }
}
