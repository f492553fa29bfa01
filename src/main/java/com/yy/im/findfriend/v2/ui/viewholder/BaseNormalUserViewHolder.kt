/*
 * Binds a plain user row with an avatar, nickname, free-text description and online marker;
 * tapping the row opens the user's profile.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.View
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.findfriend.v2.data.BaseNormalUserItemData

open class BaseNormalUserViewHolder<DATA : BaseNormalUserItemData>(itemView: View) : BaseFindFriendViewHolder<DATA>(itemView) {

    private val avatarIv: CircleImageView = itemView.findViewById(R.id.iv_avatar)
    private val nickTv: YYTextView = itemView.findViewById(R.id.tv_nick)
    private val descTv: YYTextView = itemView.findViewById(R.id.tv_desc)
    private val onlineIv: RecycleImageView = itemView.findViewById(R.id.iv_online_state)

    /**
     * The listener reads the data property at tap time, so a recycled holder opens the profile of
     * the item bound last.
     */
    init {
        itemView.clickWithDuration {
            openProfilePage(data.uid)
        }
    }

    override fun setData(data: DATA) {
        super.setData(data)
        ImageLoader.loadImage(avatarIv, data.avatar.toThumb(48), R.drawable.icon_avatar_default_male_small)
        nickTv.text = data.nick
        descTv.text = data.desc
        // GONE rather than INVISIBLE, so offline rows keep no space for the marker.
        onlineIv.visibility = if (data.online) View.VISIBLE else View.GONE
    }
}
