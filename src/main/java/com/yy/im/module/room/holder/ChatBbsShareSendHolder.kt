package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/** A post share I sent (message type 65). */
class ChatBbsShareSendHolder(itemView: View, mvpContext: IMvpContext) : ChatBaseBbsShareHolder(itemView, mvpContext) {

    companion object {
        /**
         * Every holder made by this binder shares the given page context, which the row uses to
         * reach the page's event handler and view models.
         */
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatBbsShareSendHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatBbsShareSendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatBbsShareSendHolder {
                    return ChatBbsShareSendHolder(inflater.inflate(R.layout.layout_im_item_bbs_share_right, parent, false), context)
                }
            }
        }
    }
}
