/*
 * Binds a game row for a followed user. It reports each showing of the row, and a tap on the play
 * label calls openIMPage with the row's uid and then sends two click reports.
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
import com.yy.im.findfriend.v2.data.BaseGameItemData.FollowingUserGameItemData

class FollowingUserGameViewHolder(itemView: View) : BaseFindFriendGameViewHolder<FollowingUserGameItemData>(itemView) {
    private val playTv: YYTextView = itemView.findViewById(R.id.tv_play)

    override fun setData(data: FollowingUserGameItemData) {
        super.setData(data)

        // Reported on every bind with a one-based position, for example adapter position 4 reports
        // 5, and a fixed last value of 4.
        FindFriendReporter.reportUserShow(
            adapterPosition + 1, data.uid, data.hagoFriend, data.contactFriend,
            data.facebookFriend, data.zaloFriend, true, 4
        )
    }

    init {
        playTv.clickWithDuration {
            // data is read at tap time, so the uid is that of the item bound when the tap happens.
            openIMPage(data.uid)
            // Both flags are passed as true here, whereas the plain user row passes its online
            // state and false.
            FindFriendReporter.reportPlayBtnClick(data.uid, true, true)
            FindFriendReporter.reportPlayBtnClickForRecommend()
        }
    }

    companion object {
        fun getBinder(): BaseItemBinder<FollowingUserGameItemData, FollowingUserGameViewHolder> {
            return object : BaseItemBinder<FollowingUserGameItemData, FollowingUserGameViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FollowingUserGameViewHolder {
                    // With attachToRoot false the list attaches the view itself.
                    val itemView = inflater.inflate(R.layout.item_find_friend_following_user_game, parent, false)
                    return FollowingUserGameViewHolder(itemView)
                }
            }
        }
    }
}
