/*
 * Renders one recommended friend, filling in an avatar thumbnail, an online marker, the nickname
 * and a description from RecommendFriendItemData. Tapping the row opens the friend's profile, and
 * tapping the play label opens a chat. Both handlers read the item's uid when the tap happens, so
 * they always use the currently bound item. The companion binder only inflates the layout and
 * builds the holder.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.findfriend.v2.data.RecommendFriendItemData

class RecommendFriendViewHolder(itemView: View) : BaseFindFriendViewHolder<RecommendFriendItemData>(itemView){

    private val avatarIv: CircleImageView = itemView.findViewById(R.id.iv_avatar)
    private val onlineIv: RecycleImageView = itemView.findViewById(R.id.iv_online)
    private val nickTv: YYTextView = itemView.findViewById(R.id.tv_nick)
    private val descTv: YYTextView = itemView.findViewById(R.id.tv_desc)
    private val playTv: YYTextView = itemView.findViewById(R.id.tv_play)

    init {
        itemView.clickWithDuration {
            // 打开个人主页
            openProfilePage(data.uid)
        }
        // Android delivers a tap on the play label to this listener instead of the row's, so it
        // opens the chat and not the profile.
        playTv.clickWithDuration {
            // 打开聊天页
            openIMPage(data.uid)
        }
    }

    override fun setData(data: RecommendFriendItemData) {
        super.setData(data)
        // Requests a thumbnail of the avatar at size 48, with the small default avatar drawable
        // passed as the fallback image.
        ImageLoader.loadImage(
            avatarIv,
            data.avatar.toThumb(48),
            R.drawable.icon_avatar_default_male_small
        )
        // GONE rather than INVISIBLE, so an offline row gives up the marker's space in the layout.
        onlineIv.visibility = if (data.online) View.VISIBLE else View.GONE
        nickTv.text = data.nick
        descTv.text = data.desc
    }

    companion object {
        fun getBinder() = object : BaseItemBinder<RecommendFriendItemData, RecommendFriendViewHolder>() {
            override fun onCreateViewHolder(
                inflater: LayoutInflater,
                parent: ViewGroup
            ): RecommendFriendViewHolder {
                return RecommendFriendViewHolder(inflater.inflate(R.layout.item_find_friend_recommend_friend, parent, false))
            }
        }
    }
}
