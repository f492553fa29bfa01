/*
 * Binds one party room row from a PartyRoomBean. It shows the room name, the online count, a shade
 * and icon chosen by plugin mode, and the owner's avatar with a subtitle. setData first picks the
 * owner uid. It then fills the owner from the cached profile or from a server request, after which
 * updateFollowTip may replace the owner subtitle with the nick of a followed user in the room. A
 * click on the row dispatches a channel-entry message for the bound room.
 */
package com.yy.im.ui.window.chattab.page.channel

import android.os.Message
import android.text.TextUtils
import android.view.View
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.extensions.setHagoNumberFont
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnKSProfileListCallback
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.YYImageUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.EntryInfo
import com.yy.hiyo.channel.base.FirstEntType
import com.yy.hiyo.channel.base.bean.PartyRoomBean
import com.yy.hiyo.relation.base.IRelationService
import com.yy.im.R

class PartyItemHolder(itemView: View, channelId: String) : BaseItemBinder.ViewHolder<PartyRoomBean>(itemView) {
    private val partyAvatar: RoundImageView = itemView.findViewById(R.id.partyAvatar)
    private val partyAvatarShade: RoundImageView = itemView.findViewById(R.id.partyAvatarShade)
    private val partyIcon: YYImageView = itemView.findViewById(R.id.partyIcon)
    private val partyNameTv: YYTextView = itemView.findViewById(R.id.partyNameTv)
    private val partyContentTip: YYTextView = itemView.findViewById(R.id.partyContentTip)
    private val onLineNumTv: YYTextView = itemView.findViewById(R.id.onLineNumTv)

    private var mChannelId: String = ""

    init {
        // The lambda reads the holder's data when the click happens, so a recycled row opens
        // whichever room it was last bound to.
        itemView.setOnClickListener { openRoom() }
        onLineNumTv.setHagoNumberFont()
        mChannelId = channelId
    }

    override fun setData(data: PartyRoomBean?) {
        super.setData(data)

        data?.let {
            // A nonzero showUid takes precedence over ownerUid. For example, showUid 0 with
            // ownerUid 123 gives 123, while showUid 456 gives 456 whatever the owner is.
            val roomUid = if (it.channelInfo.showUid != 0L) it.channelInfo.showUid else it.channelInfo.ownerUid
            // Owner avatar and subtitle are filled later, by a posted task or a server callback,
            // while the name and count below are set right away.
            updateOwnerTip(roomUid)
            updateRoomTypeView(it.pluginInfo.mode)
            partyNameTv.text = it.channelInfo.name
            onLineNumTv.text = it.onlineCount.toString()
        }
    }

    private var tempNick = ""

    //更新房间类型
    private fun updateRoomTypeView(pluginMode: Int) {
        // Chat shade and icon are the defaults and stay for any mode not listed below, so mode 12
        // shows as chat.
        var shadeColor = R.drawable.bg_b353f5a9_b358eae2_chat
        var roomIcon = R.drawable.icon_party_type_chat

        when (pluginMode) {
            100, 101, 200,
            300, 400 -> {
                shadeColor = R.drawable.bg_b3ffd76b_b3ffa045_game
                roomIcon = R.drawable.icon_party_type_game
            }
            11 -> {
                shadeColor = R.drawable.bg_b388dfff_b36e99ff_ktv
                roomIcon = R.drawable.icon_party_type_ktv
            }
            14, 16 -> {
                shadeColor = R.drawable.bg_b359c2ff_b36754ff_video
                roomIcon = R.drawable.icon_party_type_video
            }
            15 -> {
                shadeColor = R.drawable.bg_b3bb86ff_b3f19aff_multivideo
                roomIcon = R.drawable.icon_party_type_multivideo
            }
            13 -> {
                shadeColor = R.drawable.bg_b3ffa4e9_b3ffa3ad_pickme
                roomIcon = R.drawable.icon_party_type_pick
            }
        }

        ImageLoader.loadImage(partyAvatarShade, shadeColor)
        ImageLoader.loadImage(partyIcon, roomIcon)

    }

    //更新群主
    private fun updateOwnerTip(roomUid: Long) {
        val userInfoKS = ServiceManagerProxy.getService(IUserInfoService::class.java)
            .getUserInfo(roomUid)
        // A version above zero is treated as an already loaded profile, so no request is made. The
        // update is posted to the main thread rather than run inline.
        if (userInfoKS.ver > 0) {
            YYTaskExecutor.postToMainThread(Runnable {
                setRoomOwnerMsg(userInfoKS)
                updateFollowTip()
            })
            return
        }

        //获取群主信息
        ServiceManagerProxy.getService(IUserInfoService::class.java).requestUserInfoFromServer(
            roomUid,
            object : OnKSProfileListCallback {
                override fun onError(reason: String?, code: Long) {}
                override fun onUISuccess(userInfo: List<UserInfoKS>) {
                    // The holder may be rebound to another room before the reply arrives. The uid
                    // is recomputed with the same showUid rule, and the reply is dropped if the
                    // uid differs or the data is now null.
                    val current = getData()?.channelInfo ?: return
                    val currentUid = if (current.showUid != 0L) current.showUid else current.ownerUid
                    if (currentUid != roomUid) return
                    setRoomOwnerMsg(userInfoKS)
                    updateFollowTip()
                }

            })
    }

    //设置群主信息
    private fun setRoomOwnerMsg(userInfoKS: UserInfoKS) {
        ImageLoader.loadImage(
            partyAvatar,
            userInfoKS.avatar + YYImageUtils.getThumbnailPostfix(75)
        )

        // Default subtitle. updateFollowTip runs right after this and may overwrite it.
        partyContentTip.text = ResourceUtils.getString(R.string.im_channel_party_owner, userInfoKS.nick)
    }

    //关注tips
    private fun updateFollowTip() {
        val data = getData()

        // Scans uidList in order. The return inside this inline forEach leaves updateFollowTip, so
        // the first followed uid with a non-empty cached nick wins. If none qualifies, or data or
        // uidList is null, the owner subtitle stays.
        data?.uidList?.forEach { uidLong ->
            val relationInfo = ServiceManagerProxy.getService(IRelationService::class.java).getRelationLocal(uidLong)
            if (relationInfo.isFollow()) {
                val nick = ServiceManagerProxy.getService(IUserInfoService::class.java)
                    ?.getUserInfo(uidLong)?.nick ?: ""
                tempNick = nick
                if (!TextUtils.isEmpty(tempNick)) {
                    partyContentTip.text = ResourceUtils.getString(R.string.im_channel_party_follow_in_room, tempNick)
                    return
                }

            }
        }
    }

    //进入群
    private fun openRoom() {
        MLog.info(TAG, "openRoom cid:${data.channelInfo.channelId}")
        // Entry parameters use the bound room's channelId together with fixed entry values.
        val enterChannelParams = EnterParam.of(data.channelInfo.channelId).entry(45)
            .entryInfo(EntryInfo(FirstEntType.IM, "4", "3")).build()

        // Message.obtain takes a message from the platform pool. The dispatcher receives
        // ENTRY_CHANNEL with the params as obj.
        val message = Message.obtain()
        message.what = AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL
        message.obj = enterChannelParams
        MsgDispatcher.getInstance().sendMessage(message)
    }


    companion object {
        const val TAG = "PartyItemHolder"
    }

}
