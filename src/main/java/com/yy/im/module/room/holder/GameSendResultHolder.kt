/*
 * Shows the sender-side delivery state of a game result message: a loading spinner while sending,
 * an error icon on failure, or an error icon with a tip text when the message was rejected. The
 * init block applies the self-message bubble background once per holder. setData runs the base
 * binding first, then removes the content view's message tag and long-click handler and sets
 * visibility from the message status. The companion binder inflates the sent-result layout.
 */
package com.yy.im.module.room.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.LoadingView
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.ImResourceManager
import com.yy.im.R
import com.yy.im.model.ChatMessageData

class GameSendResultHolder(itemView: View?, iMvpContext: IMvpContext) : BaseGameResultHolder(itemView, iMvpContext) {

    init {
        itemView?.findViewById<YYTextView>(R.id.tv_txt_msg)?.setBackgroundResource(ImResourceManager.getImSelfBackground())
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // The tag and long-click listener are cleared after super.setData, so this row never
        // responds to a long press.
        itemView.findViewById<YYLinearLayout>(R.id.content).setTag(R.id.chat_message_data, null)
        itemView.findViewById<YYLinearLayout>(R.id.content).setOnLongClickListener(null)
        // The tip is hidden on every bind because holders are reused; only the status 3 branch can
        // show it again.
        itemView.findViewById<YYTextView>(R.id.tv_violating_tips).visibility = View.GONE
        // status 1: send failed, 2: sending, 3: rejected with a violation message
        when {
            // A null data value throws here, after the base binding has already run.
            data!!.message.status == 1 -> {
                itemView.findViewById<YYImageView>(R.id.iv_error).visibility = View.VISIBLE
                itemView.findViewById<LoadingView>(R.id.loading_view).visibility = View.GONE
            }

            data.message.status == 2 -> {
                itemView.findViewById<LoadingView>(R.id.loading_view).visibility = View.VISIBLE
                itemView.findViewById<YYImageView>(R.id.iv_error).visibility = View.GONE
            }
            else -> {
                itemView.findViewById<LoadingView>(R.id.loading_view).visibility = View.GONE
                itemView.findViewById<YYImageView>(R.id.iv_error).visibility = View.GONE
                // Status 3 needs a non-empty violatingMsg; for example, status 3 with an empty
                // message hides both the icon and the tip, just like a delivered message.
                if (data.message.status == 3 && !TextUtils.isEmpty(data.message.violatingMsg)) {
                    itemView.findViewById<YYImageView>(R.id.iv_error).visibility = View.VISIBLE
                    itemView.findViewById<YYTextView>(R.id.tv_violating_tips).visibility = View.VISIBLE
                    itemView.findViewById<YYTextView>(R.id.tv_violating_tips).setText(data.message.violatingMsg)
                }
            }
        }
    }

    companion object {

        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, GameSendResultHolder>? {
            return object : BaseItemBinder<ChatMessageData, GameSendResultHolder>() {

                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GameSendResultHolder {
                    return GameSendResultHolder(inflater.inflate(R.layout.layout_item_im_game_result_sent, parent, false), context)
                }
            }
        }
    }
}
