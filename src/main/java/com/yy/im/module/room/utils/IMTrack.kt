/*
 * Reports chat-page analytics events through HiidoStatis. The three emoji methods share one
 * private helper that adds the given function id and a fixed scene type to a fixed event id. The
 * channel-activity method checks a jump URL, reads its aid query parameter, derives the channel id
 * from that aid and looks up the current user's cached role in that channel. It reports its own
 * event only when every check passes.
 */
package com.yy.im.module.room.utils

import android.net.Uri
import android.text.TextUtils

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.channel.base.IChannelCenterService
import com.yy.hiyo.channel.base.service.IChannel
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

object IMTrack {
    private const val EMOJI_EVENT_ID = "20028823"
    private const val SCENE_TYPE = "1" //场景，聊天页
    private const val FUNCTION_ID = "function_id"

    /**
     * Shared by the emoji reports; only the function id added in reportEmjoiEvent differs between
     * them.
     */
    private fun emojiEvent(): HiidoEvent {
        return HiidoEvent.obtain().eventId(EMOJI_EVENT_ID)
    }

    fun reportEmojiLongClick() { //长按聊天表情保存按钮
        reportEmjoiEvent("face_save_click")
    }

    fun reportCustomEmojiTab() {//自定义表情tab点击
        reportEmjoiEvent("face_save_tab_click")
    }

    fun reportOpenEmojiEditPage() {//打开自定义表情管理页
        reportEmjoiEvent("face_manage_click")
    }

    private fun reportEmjoiEvent(functionId: String) {
        HiidoStatis.reportEvent(
            emojiEvent()
                .put(FUNCTION_ID, functionId)
                .put("scene_type", SCENE_TYPE)
        )
    }

    /**
     * 频道活动聊天消息点击上报
     * @param jumpUrl 活动详情页h5入口地址
     */
    fun handleChannelActivityMsgReport(functionId: String, jumpUrl: String) {
        // Any URL that is not an activity detail link is dropped without a report.
        if (TextUtils.isEmpty(jumpUrl) || !jumpUrl.contains("channel/activityDetail")) {
            return
        }
        if (!jumpUrl.contains("aid=")) {
            return
        }
        val jumpUri = Uri.parse(jumpUrl)
        val aidString = jumpUri.getQueryParameter("aid")
        if (TextUtils.isEmpty(aidString)) {
            return
        }
        // Besides requiring the dash, the null check lets aidString be used as non-null below; an
        // aid of "12-34" gives cid "12", while act_id keeps the whole "12-34".
        if (aidString.isNullOrEmpty() || !aidString.contains("-")) {
            return
        }
        // aid 形如 "频道id-活动id"
        val cid = aidString.split("-".toRegex()).toTypedArray()[0]
        // Stays null when the channel center service is missing, in which case user_role is left
        // out of the event.
        var userRole: String? = null
        val channelCenterService = ServiceManagerProxy.getInstance().getService(IChannelCenterService::class.java)
        if (channelCenterService != null) {
            val channel: IChannel = channelCenterService.getChannel(cid)
            userRole = channel.roleService.getRoleCache(AccountUtil.getUid()).toString()
        }
        val event = HiidoEvent.obtain()
        event.eventId("60129410")
            .put(FUNCTION_ID, functionId)
            .put("act_id", aidString)
            .put("room_id", cid)
            .put("announce_uid", AccountUtil.getUid().toString())
        if (!TextUtils.isEmpty(userRole)) {
            event.put("user_role", userRole)
        }
        HiidoStatis.reportEvent(event)
    }

}
