/*
 * Fetches at most one chat-list recommendation (a discovery group or a room) from the server,
 * exposes it as LiveData, and handles deleting and clicking it. recommend decides which kinds to
 * ask for using an A/B flag, timestamps stored in SettingFlags and the hot-recommend config. It
 * then sends one HTTP request and fills recommendRes from the callback. delete and click write
 * SettingFlags markers and then call recommend(false), so the next request sees the updated state.
 * isDeleted is shared state: once it is set, every later recommend call on this instance yields
 * null.
 */
package com.yy.im.viewmodel

import android.app.Application
import android.os.Message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.IMSocialRoomRecommendConfig
import com.yy.base.logger.MLog
import com.yy.base.utils.DateUtils
import com.yy.base.utils.SettingFlags
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.channel.ChannelBaseMsgDef
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.EntryInfo
import com.yy.hiyo.channel.base.FirstEntType
import com.yy.hiyo.channel.base.bean.DiscoveryChannelParams
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import com.yy.im.utils.HotRecommendConfigUtil
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

import java.util.Calendar

import net.ihago.room.api.rrec.ImRecomReq
import net.ihago.room.api.rrec.ImRecomRes
import net.ihago.room.api.rrec.ImRecomType
import net.ihago.room.api.rrec.RoomList
import net.ihago.room.api.rrec.RoomTabItem

class ChannelGroupRecommendViewModel(application: Application) : BizViewModel(application) {
    /**
     * Holds the current recommendation, and null means nothing to show. Every recommend call
     * returns this same LiveData object, so observers keep one subscription across refreshes.
     */
    private val recommendRes = MutableLiveData<RecommendItem>()
    /**
     * Set only by delete and never cleared here, so after a delete every recommend call
     * short-circuits to null.
     */
    private var isDeleted: Boolean = false
    /**
     * Returns the LiveData at once. Its value may be set right away (cached, deleted, or no
     * request needed) or later from the network callback. With useCache true and a non-null value,
     * no request is sent.
     */
    fun recommend(useCache: Boolean = true): LiveData<RecommendItem> {
        MLog.debug(TAG, "ChannelGroupRecommendViewModel getImRecommend")
        if (isDeleted) {
            // Assigns only when a value exists, so observers get no redundant null notification.
            if (recommendRes.value != null) {
                recommendRes.value = null
            }
            MLog.info(TAG, "recommend is deleted")
            return recommendRes
        }
        if (useCache) {
            MLog.info(TAG, "recommend use cache")
            // A cached hot room is dropped if the config now says to hide it; other cached kinds
            // are returned as they are. The return sits inside also, so a null cache falls through
            // to a fresh request.
            recommendRes.value?.also {
                if (it is RecommendItem.Room.Hot) {
                    if (HotRecommendConfigUtil.needHideRecommend()) {
                        recommendRes.value = null
                    }
                }
                return recommendRes
            }
        }
        // In group B the request lists explicit types and the reply is read per type; otherwise a
        // plain request is sent and the reply's channels list is used. This flag is captured by
        // the callback, so the reply is parsed by the same branch that built the request.
        val reqCommunicateRoom = NewABDefine.IM_SOCIAL_RECOMMEND_ROOM.test == NAB.B
        val req = if (reqCommunicateRoom) {
            // The order types are added here does not set priority; onResponse always prefers
            // gang-up, then hot, then social. Timestamps default to 0 when never stored, and 0 is
            // not today or yesterday.
            val requestType = mutableListOf<Int>()
            val today = Calendar.getInstance()
            val timeMillsToClickMbllRoom = SettingFlags.getLongValue("key_time_to_click_mbll_room", 0L)
            val timeMillsToEnterMbllRoom = SettingFlags.getLongValue("key_time_to_enter_mbll_room", 0L)
            val timeMillsToEnterMbllRoomFromDeeplink =
                SettingFlags.getLongValue("KEY_TIME_TO_ENTER_MBLL_FROM_DEEPLINK", 0L)
            val enableGangup =
                (UnifyConfig.getConfigData(BssCode.IM_SOCIAL_ROOM_RECOMMEND_GANG_UP_ICON) as? IMSocialRoomRecommendConfig)?.enableGangup
            MLog.info(TAG, "recommend enable gangup $enableGangup")
            // Gang-up is offered when not clicked today and entered yesterday or via deeplink today
            if (enableGangup == true && !DateUtils.isToday(
                    today,
                    timeMillsToClickMbllRoom
                ) && (DateUtils.isYesterday(
                    today,
                    timeMillsToEnterMbllRoom
                ) || DateUtils.isToday(today, timeMillsToEnterMbllRoomFromDeeplink))
            ) {
                // Example: gang-up is enabled and the room was entered yesterday, so gang-up is
                // requested. Once it is clicked today (the time is stored in click), it is skipped
                // until the day changes.
                requestType.add(ImRecomType.IM_RECOM_TYPE_GANG_UP.value)
            }
            // Hot is requested only when the config neither hides it nor declines to request it.
            if (!HotRecommendConfigUtil.needHideRecommend() && HotRecommendConfigUtil.needRequestRecommend()) {
                requestType.add(ImRecomType.IM_RECOM_TYPE_HOT.value)
            }
            val timeMillsToEnterCommunicateRoom =
                SettingFlags.getLongValue("key_time_to_click_communicate_room", 0L)
            // Social is skipped for the rest of the day after a Communication room is clicked,
            // since click stores this timestamp.
            if (!DateUtils.isToday(today, timeMillsToEnterCommunicateRoom)) {
                requestType.add(ImRecomType.IM_RECOM_TYPE_SOCIAL.value)
            }
            // When no type qualifies, no request is sent and the value is cleared.
            if (requestType.isNullOrEmpty()) {
                recommendRes.value = null
                return recommendRes
            }
            MLog.info(TAG, "recommend request $requestType")
            // limit(1) asks the server for a single result.
            ImRecomReq.Builder().limit(1).im_recom_types(requestType).build()
        } else {
            // Both checks must pass for the plain request; either one failing clears the value
            // without a network call.
            if (HotRecommendConfigUtil.needHideRecommend()) {
                MLog.info(TAG, "recommend should not request hot")
                recommendRes.value = null
                return recommendRes
            }
            if (!HotRecommendConfigUtil.needRequestRecommend()) {
                MLog.info(TAG, "recommend should not request hot")
                recommendRes.value = null
                return recommendRes
            }
            MLog.info(TAG, "recommend request hot")
            ImRecomReq.Builder().limit(1).build()
        }
        ProtoManager.getInstance().sendHttp(req, object : IProtoCallback<ImRecomRes>() {
            // Timeout and error both clear the recommendation with postValue and return false to
            // decline a retry.
            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                MLog.info(TAG, "recommend retryWhenTimeout")
                recommendRes.postValue(null)
                return false
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                MLog.info(TAG, "recommend retryWhenError $canRetry $code $reason")
                recommendRes.postValue(null)
                return false
            }

            override fun onResponse(message: ImRecomRes, code: Long, msg: String?) {
                super.onResponse(message, code, msg)
                MLog.info(TAG, "recommend success $code $msg $message")
                // Group discovery wins over any rooms in the reply. It is suppressed once delete
                // has stored the group-deleted flag while a group was showing.
                recommendRes.value = when {
                    message.is_group_discover == true -> {
                        MLog.info(TAG, "recommend is group discover")
                        if (SettingFlags.getBoolean("im_chat_session_discover_group_deleted", false)) {
                            null
                        } else {
                            RecommendItem.Group
                        }
                    }
                    reqCommunicateRoom -> {
                        message.im_recom_type_chs?.let {
                            // Tries gang-up, then hot, then social, and takes the first room of
                            // the first non-empty list, or null if none has one. Example: a reply
                            // with an empty gang-up list and one hot room yields Room.Hot. A
                            // missing token becomes an empty string.
                            var roomItem: RecommendItem.Room? = it[ImRecomType.IM_RECOM_TYPE_GANG_UP.value]?.chs?.firstOrNull()
                                ?.let { item ->
                                    MLog.info(TAG, "recommend GangUp")
                                    RecommendItem.Room.GangUp(item, message.token ?: "")
                                }
                            if (roomItem == null) {
                                roomItem = it[ImRecomType.IM_RECOM_TYPE_HOT.value]?.chs?.firstOrNull()?.let { item ->
                                    MLog.info(TAG, "recommend Hot")
                                    RecommendItem.Room.Hot(item, message.token ?: "")
                                }
                            }
                            if (roomItem == null) {
                                roomItem = it[ImRecomType.IM_RECOM_TYPE_SOCIAL.value]?.chs?.firstOrNull()
                                    ?.let { item ->
                                        MLog.info(TAG, "recommend Communication")
                                        RecommendItem.Room.Communication(item, message.token ?: "")
                                    }
                            }
                            roomItem
                        }
                    }
                    else -> {
                        // Plain path: the first entry of channels becomes a Hot room, or null if
                        // the list is empty.
                        message.channels.firstOrNull()?.let {
                            MLog.info(TAG, "recommend Hot old")
                            RecommendItem.Room.Hot(
                                it,
                                message.token ?: ""
                            )
                        }
                    }
                }
            }
        })
        return recommendRes
    }

    /**
     * The group-deleted flag is written only when a group is showing. Deleting a room sets only
     * isDeleted, which affects this instance alone. The recommend(false) call then takes the
     * deleted branch and clears the value.
     */
    fun delete() {
        if (recommendRes.value is RecommendItem.Group) {
            SettingFlags.setBoolean("im_chat_session_discover_group_deleted", true)
        }
        isDeleted = true
        recommend(false)
    }

    fun click() {
        // Does nothing when no recommendation is showing.
        val result = recommendRes.value ?: return
        when (result) {
            is RecommendItem.Group -> {
                MsgDispatcher.getInstance().sendMessage(
                    ChannelBaseMsgDef.OPEN_DISCOVERY_GROUP_CHAT,
                    DiscoveryChannelParams(DiscoveryChannelParams.From.IM_SESSION)
                )
                HiidoStatis.reportEvent(
                    HiidoEvent.obtain().eventId("20023799")
                        .put("function_id", "channel_im_discoverygroup_click")
                        .put("discoverd_group_source", DiscoveryChannelParams.From.IM_SESSION.index.toString())
                )
            }
            is RecommendItem.Room -> {
                // Builds entry parameters for the room. The response token travels as an extra,
                // and the Room subtype selects the entry-info code.
                val roomId = result.roomTabItem.id
                val enterParam = EnterParam.of(roomId)
                    .entry(110)
                    .isBackToList(true)
                    .putExtra("token", result.token)
                    .entryInfo(with(result) {
                        EntryInfo(
                            FirstEntType.IM,
                            "1",
                            when (this) {
                                is RecommendItem.Room.Communication -> "5"
                                is RecommendItem.Room.GangUp -> "6"
                                is RecommendItem.Room.Hot -> "1"
                            }
                        )
                    })
                    .build()
                // Entry is requested through the message dispatcher with the built parameters as
                // the message payload.
                val message = Message.obtain()
                message.what = AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL
                message.obj = enterParam
                MsgDispatcher.getInstance().sendMessage(message)
                // The subtype codes in this report differ from the entry-info codes above; each
                // mapping is separate and must be kept in step with its own consumer.
                HiidoStatis.reportEvent(
                    HiidoEvent.obtain().eventId("20023799")
                        .put("function_id", "channel_im_recommend_click")
                        .put("gid", result.roomTabItem.gameid)
                        .put("room_id", roomId)
                        .put("token", result.token)
                        .put(
                            "recommend_reason",
                            when (result) {
                                is RecommendItem.Room.Hot -> "1"
                                is RecommendItem.Room.Communication -> "2"
                                is RecommendItem.Room.GangUp -> "3"
                            }
                        )
                )
                // Gang-up and Communication clicks store a timestamp and refresh, so that type is
                // not requested again today and the next candidate can appear. Hot clicks leave
                // the current value in place.
                if (result is RecommendItem.Room.GangUp) {
                    SettingFlags.setLongValue("key_time_to_click_mbll_room", System.currentTimeMillis())
                    recommend(false)
                } else if (result is RecommendItem.Room.Communication) {
                    SettingFlags.setLongValue(
                        "key_time_to_click_communicate_room",
                        System.currentTimeMillis()
                    )
                    recommend(false)
                }
            }
        }
    }

    companion object {
        private const val TAG = "IM_RECOMMEND"
    }

}
