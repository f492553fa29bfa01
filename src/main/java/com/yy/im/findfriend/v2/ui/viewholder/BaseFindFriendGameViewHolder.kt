/*
 * Binds a find-friend row for a user tied to a game. The avatar and nickname come from the item,
 * and the description line shows the game icon, the green game label and the game's name looked up
 * by gid. Unlike the channel holder, it adds no click handler, plays no animation and always uses
 * the plain game label, never the party-game one.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.View
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.span.ChainSpan
import com.yy.appbase.span.MarginInfo
import com.yy.appbase.span.Size
import com.yy.appbase.span.TextSpan
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ColorUtils
import com.yy.base.utils.ResolutionUtils
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.R
import com.yy.im.findfriend.v2.data.BaseGameItemData

open class BaseFindFriendGameViewHolder<DATA : BaseGameItemData>(itemView: View) : BaseFindFriendViewHolder<DATA>(itemView) {

    private val avatarIv: CircleImageView = itemView.findViewById(R.id.iv_avatar)
    private val nickTv: YYTextView = itemView.findViewById(R.id.tv_nick)
    private val descTv: YYTextView = itemView.findViewById(R.id.tv_desc)

    override fun setData(data: DATA) {
        super.setData(data)
        ImageLoader.loadImage(avatarIv, data.avatar.toThumb(48), R.drawable.icon_avatar_default_male_small)
        nickTv.text = data.nick
        // Falls back to an empty name when the service or the game is missing, so the row still
        // shows the icon and label followed by a lone space.
        val gameName = ServiceManagerProxy.getService(IGameInfoService::class.java)?.getGameInfoByGid(data.gid)?.gname ?: ""
        // Uses the same layout as the channel holder's description: a 14dp icon with a 5dp right
        // gap, the label at size 12 in #00C96A, then the name in #999999.
        ChainSpan.of().append(R.drawable.icon_find_friend_in_game, Size.of(ResolutionUtils.dip2Px(14), ResolutionUtils.dip2Px(14)), MarginInfo.of().right(ResolutionUtils.dip2Px(5f)))
            .append(R.string.tips_find_friend_game_label, TextSpan.of().color(ColorUtils.parseColor("#00C96A")).size(12).build())
            .append(" $gameName", TextSpan.of().color(ColorUtils.parseColor("#999999")).size(12).build())
            .onFinish {
                descTv.text = it
            }.build()
    }
}
