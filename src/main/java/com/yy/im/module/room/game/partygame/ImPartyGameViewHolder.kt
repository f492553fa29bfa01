/*
 * Binds one cell of the party-game grid. Each holder sizes its cover and name so that four items
 * fit across the screen, and it loads the game's cover thumbnail and name. A click sends a
 * create-room message through MsgDispatcher carrying the current chat partner's uid, the game id
 * and a room name built from the user's nick. After that it saves the game as last played and
 * reports the click with its adapter position. getBinder supplies the binder that inflates
 * item_im_party_game and builds these holders.
 */
package com.yy.im.module.room.game.partygame

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImService
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.module.room.game.IImGameService

class ImPartyGameViewHolder(itemView: View) :
    BaseItemBinder.ViewHolder<ImPartyGameItemData>(itemView) {

    private val gameCoverIv: RoundImageView
    private val gameNameTv: YYTextView

    private val itemWidth: Int
    private val leftMargin: Int
    private val topMargin: Int

    init {
        gameCoverIv = itemView.findViewById(R.id.iv_game_cover)
        gameNameTv = itemView.findViewById(R.id.tv_game_name)

        // Example at density 3 on a 1080px screen: totalWidth = 1080 - 2*51 = 978, the padding is
        // 3*84 = 252, and itemWidth = (978 - 252) / 4 = 181, with integer division dropping the
        // 0.5.
        val totalWidth = ResolutionUtils.getScreenWidth() - 2 * ResolutionUtils.dip2Px(17)
        val totalPaddingWidth = 3 * ResolutionUtils.dip2Px(28)
        itemWidth = (totalWidth - totalPaddingWidth) / 4
        leftMargin = ResolutionUtils.dip2Px(14)
        topMargin = ResolutionUtils.dip2Px(20)

        initView()

        // The room-creation message goes out first, and then the last-played save and the report
        // follow. If IImGameService is absent, the ?. call skips the save silently.
        itemView.clickWithDuration {
            createRoom()

            ServiceManagerProxy.getService(IImGameService::class.java)?.saveLastPlayedPartyGame(data.gid)

            // 打点
            FindFriendReporter.reportGameClick(data.gid, adapterPosition)
        }
    }

    private fun initView() {
        // The cast requires the item to sit in a RecyclerView. Left and right margins of 14dp each
        // leave 28dp between neighbours, which matches the three 28dp gaps subtracted when
        // itemWidth is computed.
        val itemLayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        itemLayoutParams.leftMargin = leftMargin
        itemLayoutParams.rightMargin = leftMargin
        itemLayoutParams.topMargin = topMargin

        val coverLayoutParams = gameCoverIv.layoutParams
        // The cover is a square of itemWidth, and the name below it takes the same width so both
        // columns align.
        coverLayoutParams.width = itemWidth
        coverLayoutParams.height = itemWidth

        val nameLayoutParams = gameNameTv.layoutParams
        nameLayoutParams.width = itemWidth
    }

    override fun setData(data: ImPartyGameItemData) {
        super.setData(data)

        // The thumbnail is requested at the cell's pixel width, with the default photo drawable
        // used as the placeholder.
        ImageLoader.loadImage(gameCoverIv, data.cover.toThumb(itemWidth), R.drawable.icon_default_photo)
        gameNameTv.text = data.name
    }

    /**
     * Missing services or user info do not stop the message. The nick falls back to an empty
     * string and the chat uid falls back to 0L. The local Bundle named data shadows the holder's
     * data, which is why the game id is read through this.data.
     */
    private fun createRoom() {
        val userInfoService = ServiceManagerProxy.getService(IUserInfoService::class.java)
        val userInfo = userInfoService?.getUserInfo(AccountUtil.getUid())
        val nick = userInfo?.nick ?: ""
        val msg = Message.obtain()
        msg.what = AppbaseMsgDef.ChannelMsgDef.CREATE_ROOM_FROM_IM
        val data = Bundle()
        val chatUid = ServiceManagerProxy.getService(ImService::class.java)?.currChatUid ?: 0L
        data.putLong("uid", chatUid)
        data.putString("gid", this.data.gid)
        data.putString(
            "room_name",
            ResourceUtils.getString(R.string.title_find_friend_new_channel_name, nick)
        )
        msg.data = data
        MsgDispatcher.getInstance().sendMessage(msg)
    }

    companion object {
        /**
         * Each call builds a new binder. The item is inflated with its parent but with attach set
         * to false, so the RecyclerView itself adds the view and the layout params are the
         * parent's, as initView expects.
         */
        fun getBinder(): BaseItemBinder<ImPartyGameItemData, ImPartyGameViewHolder> {
            return object :
                BaseItemBinder<ImPartyGameItemData, ImPartyGameViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): ImPartyGameViewHolder {
                    return ImPartyGameViewHolder(
                        inflater.inflate(
                            R.layout.item_im_party_game,
                            parent,
                            false
                        )
                    )
                }
            }
        }
    }

}
