/*
 * Binds a chat message carrying a channel invite into a card view. setData formats the time and
 * room name, then looks up the game whose id is stored in the message's reserve3 field. If the
 * game is found, its icon is loaded and updateItemUI picks a per-game background, large icon and
 * description. If not, default chat-style resources are used. Taps and long presses on the
 * container are forwarded to eventCallback together with the bound message.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.FontUtils
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

/**
 * <p>频道邀请</p>
 * @param itemView ITEM VIEW
 * @param mvpContext MVP CONTEXT
 */
abstract class AbstractChannelInviteViewHolder(itemView: View, mvpContext: IMvpContext) :
    ChatBaseHolder(itemView, mvpContext) {
    private val timeTv: YYTextView = itemView.findViewById(R.id.tv_time)
    private val container: View = itemView.findViewById(R.id.view_container)
    private val smallIconIv: RoundImageView = itemView.findViewById(R.id.iv_small_icon)
    private val channelNameTv: YYTextView = itemView.findViewById(R.id.tv_channel_name)
    private val descTv: YYTextView = itemView.findViewById(R.id.tv_desc)
    private val bigIconIv: RoundImageView = itemView.findViewById(R.id.iv_big_icon)

    init {
        // eventCallback and data are read when the click happens, not when the listener is
        // attached. The handler therefore acts on the message bound at that moment, and it does
        // nothing while no callback is set.
        container.setOnClickListener {
            eventCallback?.run {
                data.message.run {
                    onVoiceRoomInviteClick(
                        roomeId,
                        roomPwdToken,
                        false,
                        reserve2,
                        uid,
                        roomSource
                    )
                }
            }
        }
        container.setOnLongClickListener { v ->
            eventCallback?.run {
                onVoiceRoomInviteLongClick(v, data)
            }
            // Returning false leaves the long press unconsumed, so Android can still deliver the
            // ordinary click when the finger lifts, which would also run the invite click handler.
            false
        }
        FontUtils.setFontType(channelNameTv, FontUtils.getTypeFace(FontUtils.FontType.ROBOTO_MEDIUM))
    }

    override fun setData(data: ChatMessageData) {
        super.setData(data)
        setFormatTimeInfo(timeTv, data)

        // A null room name becomes empty text, so a recycled holder never keeps the previous
        // message's name.
        channelNameTv.text = data.message.roomName ?: ""

        val content = data.message.content ?: ""
        // reserve3 is treated as the game id for the lookup below.
        val gid = data.message.reserve3 ?: ""

        // A missing service gives a null game, which takes the default branch below.
        val gameInfo: GameInfo? =
            ServiceManagerProxy.getService(IGameInfoService::class.java)?.getGameInfoByGid(
                gid
            )
        // Rows are recycled, so both branches set the background, small icon, description and big
        // icon visibility. This keeps the previous bind's state from leaking into this row.
        if (gameInfo != null) {
            val imIconUrl = gameInfo.imIconUrl ?: ""
            // The icon is requested at thumbnail size 40, with the default photo drawable as the
            // fallback image.
            ImageLoader.loadImage(smallIconIv, imIconUrl.toThumb(40), R.drawable.icon_default_photo)

            bigIconIv.setVisible()
            // 更新ITEM UI
            updateItemUI(gameInfo)
        } else {
            container.setBackgroundResource(R.drawable.shape_im_channel_invite_default)
            smallIconIv.setImageResource(R.drawable.icon_channel_invite_default)
            // Blank content, including whitespace only, shows the generic invite tip instead of an
            // empty line.
            descTv.text = if (content.isBlank())
                ResourceUtils.getString(R.string.tips_channel_invite_im_content) else content
            bigIconIv.setGone()
        }

    }

    /**
     * 根据情况更新ITEM UI
     * @param gameInfo GAME INFO
     */
    private fun updateItemUI(gameInfo: GameInfo) {
        // These are assigned exactly once in whichever when branch runs. Kotlin's
        // definite-assignment check, together with the else branch, guarantees all three are set
        // before use.
        val backgroundResId: Int
        val bigIconResId: Int
        val desc: String
        // Matching is by exact gid string. For example, gid "amongus" yields the game background,
        // the Among Us big icon and the invite tip formatted with gname, or with an empty name if
        // gname is null.
        when (gameInfo.gid) {
            "yangyangxiaochu" -> {
                backgroundResId = R.drawable.shape_im_channel_invite_game
                bigIconResId = R.drawable.icon_channel_invite_sleep
                desc = ResourceUtils.getString(R.string.tips_channel_invite, gameInfo.gname ?: "")
            }

            "ludoduliyouxi_yn" -> {
                backgroundResId = R.drawable.shape_im_channel_invite_game
                bigIconResId = R.drawable.icon_channel_invite_ludo
                desc = ResourceUtils.getString(R.string.tips_channel_invite, gameInfo.gname ?: "")
            }

            "baijiale_yn" -> {
                backgroundResId = R.drawable.shape_im_channel_invite_game
                bigIconResId = R.drawable.icon_channel_invite_wealth
                desc = ResourceUtils.getString(R.string.tips_channel_invite, gameInfo.gname ?: "")
            }

            "amongus" -> {
                backgroundResId = R.drawable.shape_im_channel_invite_game
                bigIconResId = R.drawable.icon_channel_invite_among_us
                desc = ResourceUtils.getString(R.string.tips_channel_invite, gameInfo.gname ?: "")
            }

            "nihuawocai_yn" -> {
                backgroundResId = R.drawable.shape_im_channel_invite_game
                bigIconResId = R.drawable.icon_channel_invite_draw_guess
                desc = ResourceUtils.getString(R.string.tips_channel_invite, gameInfo.gname ?: "")
            }

            "shuishiwodi_yn" -> {
                backgroundResId = R.drawable.shape_im_channel_invite_game
                bigIconResId = R.drawable.icon_channel_invite_spy
                desc = ResourceUtils.getString(R.string.tips_channel_invite, gameInfo.gname ?: "")
            }

            "ktv" -> {
                // Unlike the game branches, ktv uses its own background and the generic invite tip
                // with no game name.
                backgroundResId = R.drawable.shape_im_channel_invite_ktv
                bigIconResId = R.drawable.icon_channel_invite_ktv
                desc = ResourceUtils.getString(R.string.tips_channel_invite_im_content)
            }

            "dayingjia" -> {
                backgroundResId = R.drawable.shape_im_channel_invite_game
                bigIconResId = R.drawable.icon_channel_invite_big_winner
                desc = ResourceUtils.getString(R.string.tips_channel_invite, gameInfo.gname ?: "")
            }

            "micup" -> {
                backgroundResId = R.drawable.shape_im_channel_invite_game
                bigIconResId = R.drawable.icon_channel_invite_micup
                desc = ResourceUtils.getString(R.string.tips_channel_invite, gameInfo.gname ?: "")
            }

            "radio" -> {
                backgroundResId = R.drawable.shape_im_channel_invite_game
                bigIconResId = R.drawable.icon_channel_invite_radio
                desc = ResourceUtils.getString(R.string.tips_channel_invite, gameInfo.gname ?: "")
            }

            else -> {
                // Any gid not listed above, including a known game without a dedicated icon, gets
                // the chat-style background, icon and generic tip.
                backgroundResId = R.drawable.shape_im_channel_invite_chat
                bigIconResId = R.drawable.icon_channel_invite_chat
                desc = ResourceUtils.getString(R.string.tips_channel_invite_im_content)
            }
        }

        container.setBackgroundResource(backgroundResId)
        bigIconIv.setImageResource(bigIconResId)
        descTv.text = desc
    }

}
