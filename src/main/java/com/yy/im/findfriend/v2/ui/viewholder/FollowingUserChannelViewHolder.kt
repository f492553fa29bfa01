/*
 * Binds a channel row for a followed user. It reports each showing of the row with its position
 * and friend flags, and routes taps on the enter label to enterChannel.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.findfriend.v2.data.BaseChannelItemData.FollowingUserChannelItemData

class FollowingUserChannelViewHolder(itemView: View) : BaseFindFriendChannelViewHolder<FollowingUserChannelItemData>(itemView) {

    private val enterTv: YYTextView = itemView.findViewById(R.id.tv_enter)

    override fun setData(data: FollowingUserChannelItemData) {
        super.setData(data)

        // Runs on every bind, so a rebound row is reported again; the position is one-based, so
        // adapter position 0 reports 1, and the last value is 3 when plugin is "radio_video" and 2
        // otherwise.
        FindFriendReporter.reportUserShow(
            adapterPosition + 1, data.uid, data.hagoFriend, data.contactFriend,
            data.facebookFriend, data.zaloFriend, true,
            if (data.plugin == "radio_video") 3 else 2
        )
    }

    init {
        // clickWithDuration wraps the handler, and the holder is reused for many items, so
        // enterChannel acts on whatever is bound at tap time.
        enterTv.clickWithDuration {
            enterChannel()
        }
    }

    companion object {
        fun getBinder(): BaseItemBinder<FollowingUserChannelItemData, FollowingUserChannelViewHolder> {
            return object : BaseItemBinder<FollowingUserChannelItemData, FollowingUserChannelViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FollowingUserChannelViewHolder {
                    // With attachToRoot false the list attaches the view itself.
                    val itemView = inflater.inflate(R.layout.item_find_friend_channel_friend, parent, false)
                    return FollowingUserChannelViewHolder(itemView)
                }
            }
        }
    }
}
