/*
 * Shows one joined channel as a tab. The icon and title come from the channel item, and the red
 * point follows the unread state of the attached session. The page it builds gets a callback that
 * reads this tab's red point, session and enter mark live, and that sends entering and room
 * creation back here. Entering clears the session's at-me state, records any activity id as shown,
 * then sends an ENTRY_CHANNEL message. Room creation sends OPEN_ROOM_CREATE with this channel's
 * cid and, when the channel is loaded, the user's cached role.
 */
package com.yy.im.ui.window.chattab.tab

import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.google.gson.Gson
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.EntryInfo
import com.yy.hiyo.channel.base.FirstEntType
import com.yy.hiyo.channel.base.IChannelCenterService
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem
import com.yy.hiyo.channel.base.bean.create.CreateChannelParams
import com.yy.hiyo.channel.base.service.IChannel
import com.yy.hiyo.im.base.data.BaseTab
import com.yy.hiyo.im.base.data.ITabPageView
import com.yy.hiyo.im.base.data.RedPoint
import com.yy.im.R
import com.yy.im.model.ChannelEntranceSession
import com.yy.im.ui.window.chattab.page.channel.IImChannelCallback
import com.yy.im.ui.window.chattab.page.channel.ImChannelPage
import net.ihago.channel.srv.callact.ActMsg
import net.ihago.channel.srv.callact.Uri
import net.ihago.channel.srv.mgr.ShowInfo

open class ChannelTab(var channelItem: MyJoinChannelItem) : BaseTab() {

    // The getters always read from channelItem; the setters only store the value
    override var iconUrl: String? = ""
        get() = channelItem.channelAvatar
    override var text: String = ""
        get() = channelItem.name
    override val defaultIconRes = R.drawable.ico_default_channel_cover
    override val type = BaseTab.Type.CHANNEL
    /**
     * Set by enterChannel and cleared when the page hides; the page reads it through getEnterMark.
     */
    var enterChannelMark = false
    var channelSession : ChannelEntranceSession? = null
        set(value) {
            field = value
            field?.let {
                redPoint.redCount = it.unReadCounts
                redPoint.type = if (it.unReadType == 1) RedPoint.Type.RED_POINT else RedPoint.Type.COUNT
            }
        }

    /**
     * The callback holds a reference to this tab, so each call reads the current session, red
     * point and mark rather than a copy taken at creation.
     */
    override fun createPageView(context: Context): ITabPageView {
        return ImChannelPage(context, channelItem, object : IImChannelCallback {
            override fun onShow() {

            }

            override fun onHide() {
                enterChannelMark = false
            }

            override fun getRedCount(): Int {
                return redPoint.redCount
            }

            override fun getSession(): ChannelEntranceSession? {
                return channelSession
            }

            override fun getRedPoint(): RedPoint {
                return redPoint
            }

            override fun getTabType(): Type {
                return type
            }

            override fun enterChannel(showHomePage: Boolean, sourceType: Int) {
                this@ChannelTab.enterChannel(showHomePage, sourceType)
            }

            override fun createRoom() {
                this@ChannelTab.createRoom()
            }

            override fun getRandomIcon(): Int {
                return this@ChannelTab.getRandomIcon()
            }

            override fun getEnterMark(): Boolean {
                return enterChannelMark
            }

        })
    }

    /**
     * The mark and session flags are updated before the message is sent. A failure while reading
     * the last message is only logged and does not stop entry.
     */
    fun enterChannel(showHomePage : Boolean = false, sourceType : Int) {

        MLog.info("ChannelLabelBox", "enterChannel showHomePage:$showHomePage sourceType:$sourceType")

        enterChannelMark = true

        channelSession?.isAtMe = false
        channelSession?.atMeMsg = ""

        try {
            MLog.debug("cpt", "handleClickItem: 隐藏 aid = ${channelSession?.mChannelActivityId} content = ${channelItem.lastMsgContent}")
            // Only a non-empty last message is checked. The session's stored activity id is used
            // first. Otherwise the message is parsed as JSON into an ActMsg, and its act id is
            // taken only when its uri equals the activity-create value.
            if (!TextUtils.isEmpty(channelItem.lastMsgContent)) {
                var aid: String? = null
                if (TextUtils.isEmpty(channelSession?.mChannelActivityId)) {
                    val actMsg = Gson().fromJson(channelItem.lastMsgContent, ActMsg::class.java)
                    val uriAct: Int = Uri.UriActCreate.value
                    if (actMsg.uri == null || actMsg.uri != uriAct) {
                    } else {
                        aid = actMsg.act_create_msg.act_info.act_id
                    }
                } else {
                    aid = channelSession?.mChannelActivityId
                }
                // A found id is saved as a persistent flag keyed by that id, and the session's
                // pending-activity flag is cleared.
                if (!TextUtils.isEmpty(aid)) {
                    SettingFlags.setBoolean("k_i_l_c_a_t_i_show$aid", true)
                    channelSession?.mHasChannelActivity = false
                }
            }
        } catch (e: Exception) {
            MLog.error("cpt", e)
        }

        // The source code maps to a string: AVATAR_CLICK gives "1", CHANNEL_ITEM_CLICK gives "2",
        // TAB_CLICK (3) gives "4", and any other value gives "-1".
        val entryInfo = EntryInfo(
            FirstEntType.IM,
            "4",
            when(sourceType) {
                AVATAR_CLICK -> {
                    "1"
                }
                CHANNEL_ITEM_CLICK -> {
                    "2"
                }
                TAB_CLICK -> {
                    "4"
                }
                else -> {
                    "-1"
                }
            }
        )
        // The built params carry the cid, the force-home-page choice and the entry info, and they
        // travel as the message object.
        val enterChannelParams = EnterParam.of(channelItem.cid)
            .forceShowHomePage(showHomePage)
            .entry(145)
            .entryInfo(entryInfo)
            .putExtra("pluginType", 1)
            .build()

        val message = Message.obtain()
        message.what = AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL
        message.obj = enterChannelParams
        MsgDispatcher.getInstance().sendMessage(message)
    }

    private fun createRoom() {
        val showInfo = ShowInfo.Builder().channel_cid(channelItem.cid)
            .show_type(2)
            .build()
        // The empty-cid check runs only in debuggable builds; other builds go on with whatever cid
        // the builder holds.
        val st = if (RuntimeContext.sIsDebuggable) TextUtils.isEmpty(showInfo.channel_cid) else false
        if(st) {
            throw IllegalStateException("startRoomFromGroup room_cid is null")
        }
        val param = CreateChannelParams.Builder()
            .from(CreateChannelParams.From.channel_list_panel)
            .isFromGroup(true)
            .enterCreateSource("2")
            //群频道cid
            .groupCid(showInfo.channel_cid)
            .build()
        // The same cid serves both as the group cid and as the parent cid of the new room.
        param.parentCid = channelItem.cid

        val msg = Message.obtain()
        msg.what = AppbaseMsgDef.ChannelMsgDef.OPEN_ROOM_CREATE
        msg.obj = param
        // arg2 gets the role only when the service is present, the channel is found and its cached
        // role is non-null; otherwise it keeps the obtained Message's default of 0.
        val channel = getChannel()
        if (channel != null) {
            channel.roleService?.myRoleCache?.also {
                msg.arg2 = it
            }
        }
        MsgDispatcher.getInstance().sendMessage(msg)
    }

    /**
     * Returns null when the channel center service is absent or has no channel for this cid.
     */
    private fun getChannel(): IChannel? {
        val service = ServiceManagerProxy.getService(IChannelCenterService::class.java)
        return service?.getChannel(channelItem.cid)
    }

    companion object {
        const val AVATAR_CLICK = 1
        const val CHANNEL_ITEM_CLICK = 2
        const val TAB_CLICK = 3
    }


}
