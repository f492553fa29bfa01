/*
 * Item holder for a bbs share message whose binder inflates layout_im_item_bbs_share_left. On each
 * bind it runs the base class's setData, then shows the sender's avatar and tags the avatar view
 * with the bound data.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

class ChatBbsShareRevHolder(itemView: View, baseRecyclerAdapter: IMvpContext) : ChatBaseBbsShareHolder(itemView, baseRecyclerAdapter) {
    companion object {

        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatBbsShareRevHolder>? {

            return object : BaseItemBinder<ChatMessageData, ChatBbsShareRevHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatBbsShareRevHolder {
                    return ChatBbsShareRevHolder(inflater.inflate(R.layout.layout_im_item_bbs_share_left, parent, false),
                            context)
                }
            }
        }

    }

    /**
     * Lazy, so the view search runs once per holder and the result is reused on every rebind.
     */
    private val ivAvatar by lazy { itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar) }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // A null data or message falls back to uid 0 before the user lookup.
        val userInfo = getUserInfo(data?.message?.uid ?: 0)
        showAvatar(ivAvatar.circleImageView, userInfo)
        // The tag is overwritten on each bind and is null when data is null.
        ivAvatar.setTag(R.id.chat_message_data, data)

    }

}
