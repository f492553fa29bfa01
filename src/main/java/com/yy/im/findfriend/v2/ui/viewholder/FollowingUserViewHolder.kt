/*
 * Binds a plain followed-user row. It reports each showing together with the user's online state,
 * and a tap on the play label calls openIMPage with the row's uid and then sends two click
 * reports.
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
import com.yy.im.findfriend.v2.data.BaseNormalUserItemData.FollowingUserItemData

class FollowingUserViewHolder(itemView: View) : BaseNormalUserViewHolder<FollowingUserItemData>(itemView) {

    private val playTv: YYTextView = itemView.findViewById(R.id.tv_play)

    override fun setData(data: FollowingUserItemData) {
        super.setData(data)

        // Runs on every bind; the position is one-based (adapter position 0 reports 1) and the
        // last value is 1 for an online user and 0 otherwise.
        FindFriendReporter.reportUserShow(
            adapterPosition + 1, data.uid, data.hagoFriend, data.contactFriend,
            data.facebookFriend, data.zaloFriend, true, if (data.online) 1 else 0
        )
    }

    init {
        playTv.clickWithDuration {
            openIMPage(data.uid)
            // The online flag comes from the bound data and the third argument is false, unlike
            // the game row which passes true for both.
            FindFriendReporter.reportPlayBtnClick(data.uid, data.online, false)
            FindFriendReporter.reportPlayBtnClickForRecommend()
        }
    }

    companion object {
        fun getBinder(): BaseItemBinder<FollowingUserItemData, FollowingUserViewHolder> {
            return object : BaseItemBinder<FollowingUserItemData, FollowingUserViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FollowingUserViewHolder {
                    // With attachToRoot false the list attaches the view itself.
                    val itemView = inflater.inflate(R.layout.item_find_friend_following_user, parent, false)
                    return FollowingUserViewHolder(itemView)
                }
            }
        }
    }
}
