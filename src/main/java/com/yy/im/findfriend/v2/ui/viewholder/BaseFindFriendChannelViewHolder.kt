/*
 * Binds a find-friend row for a user who is currently in a channel or a game. The avatar and
 * nickname come straight from the item, a one-line description is built from the item's plugin,
 * and an SVGA wave animation is started over the avatar. The plugin string picks both the
 * description and the wave: three named values map to KTV, chat and live, and any other value is
 * looked up as a game id through IGameInfoService. Tapping the row opens the user's profile, and
 * subclasses can call enterChannel to join the user's channel.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.View
import com.yy.appbase.extensions.clickWithDuration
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
import com.yy.framework.core.ui.svga.YYSvgaImageView
import com.yy.hiyo.channel.base.DR
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.EntryInfo
import com.yy.hiyo.channel.base.FirstEntType
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.dyres.api.DyResLoader
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.findfriend.v2.data.BaseChannelItemData

open class BaseFindFriendChannelViewHolder<DATA : BaseChannelItemData>(itemView: View) : BaseFindFriendViewHolder<DATA>(itemView) {

    private val avatarIv: CircleImageView = itemView.findViewById(R.id.iv_avatar)
    private val svgaIv: YYSvgaImageView = itemView.findViewById(R.id.iv_svga)
    private val nickTv: YYTextView = itemView.findViewById(R.id.tv_nick)
    private val descTv: YYTextView = itemView.findViewById(R.id.tv_desc)

    /**
     * The listener reads the data property at tap time, so a recycled holder opens the profile of
     * whichever item was bound last.
     */
    init {
        itemView.clickWithDuration {
            openProfilePage(data.uid)
        }
    }

    override fun setData(data: DATA) {
        // The base binding runs first because the helpers below read the data property, not this
        // parameter.
        super.setData(data)
        // Loads the avatar thumbnail at size 48, with the default male avatar as the placeholder.
        ImageLoader.loadImage(avatarIv, data.avatar.toThumb(48), R.drawable.icon_avatar_default_male_small)
        nickTv.text = data.nick
        buildSpannableString()
        startPlaySvga()
    }

    private fun buildSpannableString() {
        // Every branch of the when sets all four values, so these starting values are never shown.
        var iconId = 0
        var labelId = 0
        var labelColor = ""
        var content = ""
        // Example: plugin "radio_video" gives the live icon and the live label in #FFC102,
        // followed by the channel name in grey.
        when (data.plugin) {
            "ktv" -> {
                iconId = R.drawable.icon_find_friend_in_ktv
                labelId = R.string.tips_find_friend_ktv_label
                labelColor = "#00C96A"
                content = data.cidName
            }
            "chat" -> {
                iconId = R.drawable.icon_find_friend_in_chat
                labelId = R.string.tips_find_friend_chat_label
                labelColor = "#00C96A"
                content = data.cidName
            }
            "radio_video" -> {
                iconId = R.drawable.icon_find_friend_in_live
                labelId = R.string.tips_find_friend_live_label
                labelColor = "#FFC102"
                content = data.cidName
            }
            else -> {
                // any other plugin is a game id; party games are those playable in voice rooms
                val gameInfo = ServiceManagerProxy.getService(IGameInfoService::class.java)?.getGameInfoByGid(data.plugin)
                var isPartyGame = false
                // A game counts as a party game when its name matches any entry in the voice-room
                // game list. If the service is unavailable, the plain game label is used.
                ServiceManagerProxy.getService(IGameInfoService::class.java)?.inVoiceRoomGameInfoList?.forEach {
                    if (it.gname == gameInfo?.gname) {
                        isPartyGame = true
                    }
                }
                iconId = R.drawable.icon_find_friend_in_game
                labelId = if (isPartyGame) R.string.tips_find_friend_party_game_label else R.string.tips_find_friend_game_label
                labelColor = "#00C96A"
                content = gameInfo?.gname.toString()
            }
        }
        // The description is the icon (14dp square with a 5dp right gap), then the colored label
        // at size 12, then the content after a space in #999999. The finished text reaches descTv
        // through onFinish.
        ChainSpan.of().append(iconId, Size.of(ResolutionUtils.dip2Px(14), ResolutionUtils.dip2Px(14)), MarginInfo.of().right(ResolutionUtils.dip2Px(5f)))
            .append(labelId, TextSpan.of().color(ColorUtils.parseColor(labelColor)).size(12).build())
            .append(" $content", TextSpan.of().color(ColorUtils.parseColor("#999999")).size(12).build())
            .onFinish {
                descTv.text = it
            }.build()
    }

    private fun startPlaySvga() {
        // A running animation is left alone, so binding the same holder again does not restart it.
        if (svgaIv.isAnimating) {
            return
        }
        // Only "radio_video" uses the video wave; every other plugin, games included, uses the
        // channel wave.
        val svgaName =
            if (data.plugin == "radio_video") DR.follow_avatar_in_video_wave
            else DR.follow_avatar_in_channel_wave
        DyResLoader.loadSvga(svgaIv, svgaName, true)
    }

    /**
     * Joins the bound user's channel by cid, using entry source 177 and the PLAY_WITH_FRIENDS
     * first-entry type, then reports the click with the user's uid. If IRoomService is
     * unavailable, no room is entered but the report is still sent.
     */
    protected fun enterChannel() {
        // 进入场景
        val enterParam = EnterParam.of(data.cid)
            .entry(177)
            .entryInfo(EntryInfo(FirstEntType.PLAY_WITH_FRIENDS))
            .isBackToList(false)
            .build()
        ServiceManagerProxy.getService(IRoomService::class.java)?.enterRoom(enterParam)
        FindFriendReporter.reportEnterClick(data.uid)
    }
}
