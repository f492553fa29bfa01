/*
 * Builds and sends analytics events for the chat page. Each public method turns one user action or
 * display on the page into a HiidoEvent with a fixed event id and function_id. It adds the chat
 * partner's uid, the message bundle's source or scene, and any values the caller passes, then
 * hands the event to HiidoStatis; a few methods also send ThirdTrackHelper events. The only state
 * kept between calls is the pending no-social pair mNoSocialKey/mNoSocialIndex.
 * reportNoSocialEvent stores the pair when a suggestion is clicked, and the next matching
 * onTxtReport or onImageReport consumes it, so the click report has to come before the send
 * report.
 */
package com.yy.im.module.room.refactor.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.yy.appbase.appsflyer.ThirdTrackEvent
import com.yy.appbase.appsflyer.ThirdTrackHelper
import com.yy.appbase.extensions.orZero
import com.yy.appbase.im.GameMessageModel
import com.yy.base.logger.MLog
import com.yy.base.utils.StringUtils
import com.yy.base.utils.SystemUtils
import com.yy.hiyo.emotion.base.gif.bean.Gif
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.hiyo.voice.base.roomvoice.AbsVoiceRoom
import com.yy.hiyo.voice.base.roomvoice.RoomSlot
import com.yy.im.chatim.IMViewModel
import com.yy.im.module.room.utils.EmojiUtil
import com.yy.im.module.room.utils.NoSocialGuideHandler
import com.yy.im.utils.ImReportUtil
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * mTargetUid, mvpContext and getServiceManager are inherited from IMViewModel. No method here
 * returns a value; each one only emits reports and, for the no-social methods, updates the pending
 * pair.
 */
class HiidoReportVM : IMViewModel() {

    /**
     * Sent text or image url of the pending no-social suggestion. It is compared with what is
     * actually sent and reset to its initial value once consumed.
     */
    private var mNoSocialKey: String = ""
    /**
     * Index of the pending suggestion, or -1 when nothing is pending. Both consumers also test
     * this value, so a stored key with no index never produces the emoji_id report.
     */
    private var mNoSocialIndex: Int = -1

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onResume() {
        // The first report carries the bundle's raw source number as message_enter; for example,
        // source 13 is sent as the text 13.
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("200-023781")
                        .put("function_id", "show")
                        .put("message_enter", mvpContext.mMsgBundle.mSource.toString())
        )

        // A source of 6 skips the second report. Every other source still sends it, including
        // sources getLastSource does not map, which go out with last_1_source "0".
        if (mvpContext.mMsgBundle.mSource != 6) {

            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20023799")
                            .put("function_id", "show")
                            .put("last_1_source", getLastSource(mvpContext.mMsgBundle.mSource))
                            .put("act_uid", mTargetUid.toString())
            )
        }
    }

    /**
     * Maps the bundle source to the last_1_source code through a fixed table: 1→6, 4→9, 7→4, 9→5,
     * 13→2, 14→3, 15→7, 16→8, and anything else →0. For example, source 13 returns "2". Strings
     * are returned because the result goes straight into an event parameter.
     */
    private fun getLastSource(source: Int): String {
        var lastSource = "0"
        when (source) {
            1 -> lastSource = "6"
            4 -> lastSource = "9"
            7 -> lastSource = "4"
            9 -> lastSource = "5"
            13 -> lastSource = "2"
            14 -> lastSource = "3"
            15 -> lastSource = "7"
            16 -> lastSource = "8"
            else -> {
                lastSource = "0"
            }
        }
        return lastSource
    }

    /**
     * Sends two ThirdTrackHelper events and no HiidoStatis event, so the Hiido send report has to
     * come from reportSendEvent or one of its callers.
     */
    fun onAppsFlyerReport() {
        ThirdTrackHelper.reportEvent(ThirdTrackEvent().eventId("send_message"))
        ThirdTrackHelper.reportEvent(ThirdTrackEvent().eventId("IM_Send_Message"))
    }

    /**
     * Shared send report used by onTxtReport. messageType is the numeric message type chosen by
     * the caller (5, 1 or 11 there) and is sent as text alongside the partner uid.
     */
    fun reportSendEvent(messageType: Int, referer: String? = "") {
        val event = HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "send_message")
                .put("message_type", messageType.toString())
                .put("act_uid", mTargetUid.toString())

        // Null and empty referers are both left out, so the default "" and an explicit null
        // produce the same event with no referer key.
        if (referer != null && referer.isNotEmpty()) {
            event.put("referer", referer)
        }

        HiidoStatis.reportEvent(event)
    }

    fun onTxtReport(content: String?, referer: String? = "") {
        // Branches on EmojiUtil.containEmoji's result. 1 reports type 5 plus an "emoji" track
        // event, 2 reports type 1 plus "speak", and 3 reports type 11 plus both track events. Any
        // other result reports nothing.
        when (EmojiUtil.containEmoji(content)) {
            1 -> {
                reportSendEvent(5, referer)
                ThirdTrackHelper.reportEvent(ThirdTrackEvent().eventId("emoji"))
            }
            2 -> {
                reportSendEvent(1, referer)
                //如果点了无社交的预设发送，发送后要重制埋点key和index
                if (StringUtils.equal(content, mNoSocialKey) && mNoSocialIndex != -1) {
                    // The text branch only clears the pending pair and adds no event of its own;
                    // the emoji_id report for a suggestion exists only in onImageReport. The pair
                    // is cleared only when the sent content equals the stored key and an index is
                    // pending.
                    mNoSocialKey = ""
                    mNoSocialIndex = -1
                }
                ThirdTrackHelper.reportEvent(ThirdTrackEvent().eventId("speak"))
            }
            3 -> {
                // This branch is the only one that sends both the "emoji" and the "speak" track
                // events for a single message.
                reportSendEvent(11, referer)
                ThirdTrackHelper.reportEvent(ThirdTrackEvent().eventId("emoji"))
                ThirdTrackHelper.reportEvent(ThirdTrackEvent().eventId("speak"))
            }
        }
    }

    fun onImageReport(remoteUrl: String) {
        // Needs both a url equal to the stored key and a pending index. For example, after
        // reportNoSocialEvent stored key U and index 3, sending U reports emoji_id "3" and clears
        // the pair, so a second send of U falls into the plain branch.
        if (StringUtils.equal(mNoSocialKey, remoteUrl) && mNoSocialIndex != -1) {
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20023799")
                            .put("function_id", "photo")
                            .put("emoji_id", mNoSocialIndex.toString())
                            .put("act_uid", mTargetUid.toString())
            )
            //埋点结束后要重制key和index
            mNoSocialKey = ""
            mNoSocialIndex = -1
        } else {
            // Any image that does not match the pending suggestion is reported the same way, but
            // without emoji_id, and the pending pair is left untouched.
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20023799")
                            .put("function_id", "photo")
                            .put("act_uid", mTargetUid.toString())
            )
        }
    }

    /**
     * Dispatches on data.event. Events 1, 3 and 5 only report a show, show or close event with the
     * recipient uid and the bundle scene. Events 2 and 4 also store the pending pair before
     * reporting. Any other event value is only logged.
     */
    fun reportNoSocialEvent(data: NoSocialGuideHandler.NoSocialReport) {
        MLog.debug(
                "IMViewModel",
                "reportNoSocialEvent event: ${data.event}, msgId: ${data.index}, scene: ${mvpContext.mMsgBundle.mScene}"
        )
        //无权限的打点
        when (data.event) {
            1 -> {
                HiidoStatis.reportEvent(
                        HiidoEvent.obtain()
                                .eventId("20023799")
                                .put("function_id", "hi_btn_show")
                                .put("act_uid", data.toUid.toString())
                                .put("scene_source", mvpContext.mMsgBundle.mScene.toString())
                )
            }
            2 -> {
                if (data.index != null) {
                    // A null index leaves any earlier index in place rather than clearing it, and
                    // the same holds for a null key below. The stored pair can therefore mix
                    // values from two clicks.
                    mNoSocialIndex = data.index.orZero()
                }
                if (data.key != null) {
                    mNoSocialKey = data.key ?: ""
                }

                // msg_id is taken from data.index itself, not from the stored field, so a null
                // index is sent as the text null.
                HiidoStatis.reportEvent(
                        HiidoEvent.obtain()
                                .eventId("20023799")
                                .put("function_id", "hi_btn_click")
                                .put("act_uid", data.toUid.toString())
                                .put("scene_source", mvpContext.mMsgBundle.mScene.toString())
                                .put("msg_id", data.index.toString())
                )
            }
            3 -> {
                HiidoStatis.reportEvent(
                        HiidoEvent.obtain()
                                .eventId("20023799")
                                .put("function_id", "hi_emoji_show")
                                .put("act_uid", data.toUid.toString())
                                .put("scene_source", mvpContext.mMsgBundle.mScene.toString())
                )
            }
            // Same storing rule as event 2, but the index goes out as emoji_id under the emoji
            // click function_id. This is the value onImageReport later repeats when the matching
            // url is sent.
            4 -> {
                if (data.index != null) {
                    mNoSocialIndex = data.index.orZero()
                }
                if (data.key != null) {
                    mNoSocialKey = data.key ?: ""
                }

                HiidoStatis.reportEvent(
                        HiidoEvent.obtain()
                                .eventId("20023799")
                                .put("function_id", "hi_emoji_click")
                                .put("act_uid", data.toUid.toString())
                                .put("scene_source", mvpContext.mMsgBundle.mScene.toString())
                                .put("emoji_id", data.index.toString())
                )
            }
            5 -> {
                HiidoStatis.reportEvent(
                        HiidoEvent.obtain()
                                .eventId("20023799")
                                .put("function_id", "hi_emoji_close")
                                .put("act_uid", data.toUid.toString())
                                .put("scene_source", mvpContext.mMsgBundle.mScene.toString())
                )
            }
        }
    }

    /**
     * Sends exactly the same event and parameters as pushNotify.
     */
    fun reportRecyMsg() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20024017")
                        .put("function_id", "show")
                        .put("message_type", "push_grant")
                        .put("location", "3")
        )
    }

    /**
     * Reads the room's current mic state at call time, giving out_mic_state 1 when open and 0
     * otherwise. micInitState is the caller's earlier state, passed through unchanged as
     * enter_mic_state.
     */
    fun reportMicOpen(roomSlot: RoomSlot<AbsVoiceRoom>, micInitState: Int) {
        val micEvent = HiidoEvent.obtain()
                .eventId("20023799")
                .put("act_uid", mTargetUid.toString())
        val state = roomSlot.room.mMyStatus
        micEvent.put("out_mic_state", if (state.isMicOpen) "1" else "0")
        micEvent.put("enter_mic_state", micInitState.toString())

        HiidoStatis.reportEvent(micEvent)
    }

    fun reportMicTime(startTime: Long) {
        // A start time of 0 means no start was recorded, and nothing is reported.
        if (startTime != 0L) {
            // Whole seconds since startTime, with integer division dropping the remainder; a start
            // 5,900 ms ago gives 5. The absolute value turns a start time later than the current
            // clock into a positive count.
            val duration = (System.currentTimeMillis() - startTime) / 1000
            val intDuration = Math.abs(duration)

            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20023799")
                            .put("function_id", "cancel_voice")
                            .put("voice_time", intDuration.toString())
                            .put("act_uid", mTargetUid.toString())
            )
        }
    }

    /**
     * duration is sent as given, with no unit conversion, as remain_time.
     */
    fun voiceBtnClick(duration: Long) {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20028823")
                        .put("function_id", "voice_but_click")
                        .put("scene_type", "1")
                        .put("remain_time", "$duration")
        )
    }

    /**
     * This method, onVoiceStop and onSlideCancel share the event id and scene_type 1 and differ
     * only in function_id.
     */
    fun onVoiceStart() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20028823")
                        .put("function_id", "screen_voice_start_click")
                        .put("scene_type", "1")
        )
    }

    fun onVoiceStop() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20028823")
                        .put("function_id", "screen_voice_stop_click")
                        .put("scene_type", "1")
        )
    }

    fun onSlideCancel() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20028823")
                        .put("function_id", "voice_but_slither")
                        .put("scene_type", "1")
        )
    }

    fun onImageClick() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "photo_ent")
                        .put("act_uid", mTargetUid.toString())
        )
    }

    fun onHeadClick() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "head_click")
                        .put("act_uid", mTargetUid.toString())
        )
    }

    fun onTipsClick() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "tips_click")
                        .put("act_uid", mTargetUid.toString())
        )
    }

    /**
     * The recall and delete-related reports (onPopCancel, onPopDelReport, onDelReport) share this
     * event id and carry no uid.
     */
    fun onRecallClick() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20043577")
                        .put("function_id", "mg_recall_click")
        )
    }

    fun onPopCancel() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20043577")
                        .put("function_id", "mg_delete_pop_cancel_click")
        )
    }

    /**
     * Adds the game-info service's url-encoded algorithm token to the event. The service is looked
     * up on every call, and the token is read at report time.
     */
    fun onEmojiImageClick(gameId: String) {
        val event = HiidoEvent.obtain()
                .eventId("20024337")
                .put("function_id", "im_click")
                .put("gid", gameId)

        val gameInfoService = getServiceManager().getService(IGameInfoService::class.java)
        HiidoStatis.reportEvent(
                event.put("token", gameInfoService.getAlgorithmTokenUrlencode())
        )
    }

    fun onReportEvent(functionId: String?, roomId: String? = "") {
        // Passes null as the first argument and forwards the partner uid and optional room id;
        // what is built from them is decided by ImReportUtil.
        ImReportUtil.reportFunctionId(null, functionId, mTargetUid, roomId)
    }

    fun onReportGameEvent(functionId: String?, gameInfo: GameInfo?, pkId: String?, source: Int, precipitationSource: Int, cancelByBack: Boolean = false) {
        // A null gameInfo returns before logging or reporting anything.
        gameInfo ?: return
        MLog.debug("IMViewModel", "onReportGameEvent functionId: %s, gid: %s  source: %s pkId: %s", functionId, gameInfo.gid, source, pkId)
        // invite_type is 2 when SystemUtils.isAI says the partner is an AI and 1 otherwise.
        // cancel_type is 2 when the cancel came from the back action and 1 otherwise.
        val event = HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", functionId)
                .put("act_uid", mTargetUid.toString())
                .put("invite_type", if (SystemUtils.isAI(mTargetUid)) "2" else "1")
                .put("pk_source", source.toString())
                .put("precipitation_source", precipitationSource.toString())
                .put("cancel_type", if (cancelByBack) "2" else "1")

        event.put("gid", gameInfo.gid)

        HiidoStatis.reportEvent(event)
    }

    fun onPopDelReport() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20043577")
                        .put("function_id", "mg_delete_pop_delete_click")
        )
    }

    fun onDelReport() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20043577")
                        .put("function_id", "mg_delete_click")
        )
    }

    fun subReport() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20028009")
                        .put("function_id", "report")
                        .put("act_uid", mTargetUid.toString())
                        .put("report", "chatting")
        )
    }

    /**
     * The current relation decides the event. A user not yet followed gets follow_click with
     * follow_enter_type 17, while a followed user gets no_follow_click with no enter type. Both
     * carry the bundle's post token and post page source.
     */
    fun onFollowClick(followStatus: RelationInfo) {
        if (!followStatus.isFollow) {
            //统计聊天页关注点击
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                    .put("im_pg_source", mvpContext.mMsgBundle.mSource.toString())
                    .put("function_id", "follow_click")
                    .put("follow_enter_type", "17")
                    .put("token", mvpContext.mMsgBundle.mPostToken)
                    .put("post_pg_source", mvpContext.mMsgBundle.mPostPageSource))
        } else {
            HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028823")
                    .put("im_pg_source", mvpContext.mMsgBundle.mSource.toString())
                    .put("function_id", "no_follow_click")
                    .put("token", mvpContext.mMsgBundle.mPostToken)
                    .put("post_pg_source", mvpContext.mMsgBundle.mPostPageSource))
        }
    }

    fun onGamePrecipitating(isDownloaded: Boolean, gid: String?, precipitationSource: Int) {
        // First of two reports per call. It encodes the AI partner as invite_type 2 and a
        // downloaded game as if_download 1.
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "game_invite_click")
                .put("gid", gid)
                .put("invite_type", if (SystemUtils.isAI(mTargetUid)) "2" else "1")
                .put("act_uid", mTargetUid.toString())
                .put("if_download", if (isDownloaded) "1" else "0")
                .put("precipitation_source", precipitationSource.toString()))
        // The second report uses the opposite code for the same check: is_ai is 1 for an AI
        // partner and 2 otherwise. Its invite_type and is_self are fixed.
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20042069")
                .put("function_id", "im_image_invite_click")
                .put("gid", gid)
                .put("is_ai", if (SystemUtils.isAI(mTargetUid)) "1" else "2")
                .put("invite_type", "1")
                .put("is_self", "2"))
    }
    fun onBbsClick(){
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "im_bbs_click")
        )
    }
    /**
     * Sends the same event as the first report in onSubscribeClick.
     */
    fun onFollowSupernatantClick(){
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "follow_supernatant_click")
        )
    }
    fun onPkGameInvite(isFriend:Int,source:Int){
        // Only isFriend values 1 and 2 are reported, and the value is copied into user_type. Any
        // other value sends nothing.
        if (isFriend==1){
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20024017")
                            .put("function_id", "click_ok")
                            .put("message_type", "im_pk_game")
                            .put("location", "3")
                            .put("push_uid", mTargetUid.toString())
                            .put("user_type", "1")
                            .put("source", source.toString())
            )
        }else if (isFriend==2){
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20024017")
                            .put("function_id", "click_ok")
                            .put("message_type", "im_pk_game")
                            .put("location", "3")
                            .put("push_uid", mTargetUid.toString())
                            .put("user_type", "2")
                            .put("source", source.toString())
            )
        }
    }
    fun onSubscribeClick() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "follow_supernatant_click")
        )
        // Second report of the same click. follow_uid is built by string concatenation, and
        // follow_enter_type is 15, unlike the 17 used in onFollowClick.
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20028823")
                        .put("function_id", "follow_click")
                        .put("follow_uid", "" + mTargetUid)
                        .put("follow_enter_type", "15")
        )
    }
    fun showSubscribe(){
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "follow_supernatant_show")
        )
    }

    fun gameShow() {
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "game_enter_show")
        )
    }

    fun gameClick(){
        // referer is "playwithfriends" only when the bundle source is 2. The selected game tab
        // index 0 becomes "1" and index 1 becomes "2".
        val referer = if(mvpContext.mMsgBundle.mSource == 2) "playwithfriends" else ""
        val tab = when(mvpContext.mMsgBundle.selectedGameTabIndex){
            0 -> "1"
            1 -> "2"
            else -> ""
        }
        val event = HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "game_enter_click")
        // Blank values are left out, so for example source 5 with tab index 3 reports only the
        // function_id.
        if(referer.isNotBlank()){
            event.put("referer", referer)
        }
        if(tab.isNotBlank()){
            event.put("game_tab", tab)
        }
        HiidoStatis.reportEvent(event)
    }

    fun gameContentClick(valid:Boolean, gameInfo: GameInfo, columnId:Int, rowId:Int, source: Int, isFocusGame:Boolean){
        // if_download is 1 when valid and 2 otherwise, and row and column are sent as text. Note
        // that columnId goes out under line_id.
        val download = if (valid) "1" else "2"
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "game_content_click")
                .put("gid",gameInfo.gid)
                .put("row_id", "" + rowId)
                .put("line_id", "" + columnId)
                .put("if_download", download))

        // Builds gid:focus:row:column, where focus is 1 for a focus game and 2 otherwise. For
        // example, gid g with focus true, row 2 and column 3 gives g:1:2:3.
        val gidType = StringBuilder()
        gidType.append(gameInfo.gid).append(":")
        if (isFocusGame) gidType.append("1") else gidType.append("2")
        gidType.append(":").append(rowId).append(":").append(columnId)
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "pk_game")
                        .put("act_uid", mTargetUid.toString())
                        .put("gid", gameInfo.gid)
                        .put("pk_source", source.toString())
                        .put("gid_type", gidType.toString())
        )
    }

    /**
     * Same isFriend rule as onPkGameInvite, but with function_id click_miss. A null message model
     * sends source -1.
     */
    fun sendPkGame(isFriend:Int,gameMessageModel: GameMessageModel?){
        if (isFriend==1){
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20024017")
                            .put("function_id", "click_miss")
                            .put("message_type", "im_pk_game")
                            .put("location", "3")
                            .put("push_uid", mTargetUid.toString())
                            .put("user_type", "1")
                            .put("source", (gameMessageModel?.source ?: -1).toString())
            )
        }else if (isFriend==2){
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20024017")
                            .put("function_id", "click_miss")
                            .put("message_type", "im_pk_game")
                            .put("location", "3")
                            .put("push_uid", mTargetUid.toString())
                            .put("user_type", "2")
                            .put("source", (gameMessageModel?.source ?: -1).toString())
            )
        }
    }

    /**
     * This method and inviteJoinNoClick use the is_ai code of onGamePrecipitating's second report:
     * 1 for an AI partner, 2 otherwise.
     */
    fun inviteJoinClick(gameInfo: GameInfo){
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20042069")
                .put("function_id", "im_invite_join_click")
                .put("gid", gameInfo.gid)
                .put("is_ai", if (SystemUtils.isAI(mTargetUid)) "1" else "2"))
    }

    fun inviteJoinNoClick(gameInfo: GameInfo){
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20042069")
                .put("function_id", "im_invite_no_click")
                .put("gid", gameInfo.gid)
                .put("is_ai", if (SystemUtils.isAI(mTargetUid)) "1" else "2"))
    }

    /**
     * Sends exactly the same event as removeSendInviteCardExitPage.
     */
    fun inviteCancel(gameInfo: GameInfo){
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20042069")
                .put("function_id", "im_invite_cancel_click")
                .put("gid", gameInfo.gid))
    }

    fun pkGame(gameMessageModel: GameMessageModel){
        // Friendship comes from friendShipVM at call time. Only results 1 and 2 are reported, as
        // user_type, and the message's source is sent as text.
        if (mvpContext.friendShipVM.isFriend()==1){
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20024017")
                            .put("function_id", "show")
                            .put("message_type", "im_pk_game")
                            .put("location", "3")
                            .put("user_type", "1")
                            .put("push_uid", mTargetUid.toString())
                            .put("source", gameMessageModel.source.toString())
            )
        }else if(mvpContext.friendShipVM.isFriend()==2){
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20024017")
                            .put("function_id", "show")
                            .put("message_type", "im_pk_game")
                            .put("location", "3")
                            .put("user_type", "2")
                            .put("push_uid", mTargetUid.toString())
                            .put("source", gameMessageModel.source.toString())
            )
        }
    }

    fun aiInvite(gameMessageModel: GameMessageModel) {
        // The AI check is made on the message sender's uid, not on mTargetUid.
        if (SystemUtils.isAI(gameMessageModel.fromUserId)){//对方发起的才算收到ai的邀记
            HiidoStatis.reportEvent(
                    HiidoEvent.obtain()
                            .eventId("20024017")
                            .put("function_id", "receive_ai_invite")
                            .put("scence", "3")
            )
        }
    }


    /**
     * A null gif is reported with an empty emotion_url. The event matches the one gifSend sends
     * for a url.
     */
    fun emotionClick(tinyGif: Gif?) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20045131")
                .put("function_id", "channel_tenor_emotion_click")
                .put("scene_type", "1")
                .put("emotion_url", tinyGif?.url ?: "")
        )
    }

    fun tenorEnterClick() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20045131")
                .put("function_id", "channel_tenor_enter_click")
                .put("scene_type", "1")
        )
    }

    fun pushNotify() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20024017")
                .put("function_id", "show")
                .put("message_type", "push_grant")
                .put("location", "3")
        )
    }

    fun gifSend(url: String) {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20045131")
                .put("function_id", "channel_tenor_emotion_click")
                .put("scene_type", "1")
                .put("emotion_url", url)
        )
    }

    /**
     * Shares its event id with contentClick, the two being told apart by function_id 4 and 10.
     */
    fun joinOthersGameInvite(gid: String){//点击了第三方消息卡片
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20028013")
                .put("function_id", "4")
                .put("gid", gid)
        )
    }
    fun removeSendInviteCardExitPage(gid: String){//退出页面的时候移除游戏卡片
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20042069")
                .put("function_id", "im_invite_cancel_click")
                .put("gid", gid)
        )
    }
    fun reportImageClick(){
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20028823")
                        .put("function_id", "hago_share_link_click")
                        .put("content_type","1")
        )
    }

    /**
     * The uid comes from the caller rather than from mTargetUid.
     */
    fun contentClick(gid: String, uid: Long) {//卡片
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20028013")
                .put("function_id", "10")
                .put("gid", gid)
                .put("act_uid",uid.toString())
        )
    }
    fun popClick(){//气泡点击
        HiidoStatis.reportEvent(
                HiidoEvent.obtain()
                        .eventId("20023799")
                        .put("function_id", "score_pop_pk_click")
        )
    }

    /**
     * A null post id is reported as an empty recommend_post_id.
     */
    fun onPostCardClick(postId : String?){
        HiidoStatis.reportEvent(
            HiidoEvent
                .obtain()
                .eventId("20023799")
                .put("function_id","im_post_card_click")
                .put("act_uid", mTargetUid.toString())
                .put("recommend_post_id",postId ?: ""))
    }

    /**
     * This method, onBottomEmotionCloseClick and onEmotionClick carry the partner uid and the
     * bundle scene in the same way reportNoSocialEvent does.
     */
    fun onBottomEmotionShow() {
        val event = HiidoEvent.obtain()
            .eventId("20023799")
            .put("function_id", "im_emoji_show")
            .put("act_uid", mTargetUid.toString())
            .put("scene_source", mvpContext.mMsgBundle.mScene.toString())
        HiidoStatis.reportEvent(event)
    }

    fun onBottomEmotionCloseClick() {
        val event = HiidoEvent.obtain()
            .eventId("20023799")
            .put("function_id", "im_card_close")
            .put("act_uid", mTargetUid.toString())
            .put("scene_source", mvpContext.mMsgBundle.mScene.toString())
        HiidoStatis.reportEvent(event)
    }

    fun onEmotionClick(index: Int) {
        // emoji_id is one-based, so index 0 is sent as "1".
        val event = HiidoEvent.obtain()
            .eventId("20023799")
            .put("function_id", "im_emoji_click")
            .put("act_uid", mTargetUid.toString())
            .put("scene_source", mvpContext.mMsgBundle.mScene.toString())
            .put("emoji_id", (index + 1).toString())
        HiidoStatis.reportEvent(event)
    }

    /**
     * 组队数据卡赛发送入口展示
     */
    fun onTeamUpDataCardSendShow() {
        val event = HiidoEvent.obtain()
            .eventId("20028823")
            .put("function_id", "teamup_datacard_send_enter_show")
        HiidoStatis.reportEvent(event)
    }

    /**
     * Reports a click on the team-up data card send entry.
     */
    fun onTeamUpDataCardSendClick() {
        val event = HiidoEvent.obtain()
            .eventId("20028823")
            .put("function_id", "teamup_datacard_send_enter_click")
        HiidoStatis.reportEvent(event)
    }

    /**
     * 组队数据卡赛展示
     */
    fun onTeamUpDataCardShow(gid : String?) {
        // The gid is passed to put as given, nullable, here and in onTeamUpDataCardClick.
        val event = HiidoEvent.obtain()
            .eventId("20028823")
            .put("function_id", "teamup_datacard_show")
            .put("gid", gid)
        HiidoStatis.reportEvent(event)
    }

    /**
     * 组队数据卡赛点击
     */
    fun onTeamUpDataCardClick(gid : String?) {
        val event = HiidoEvent.obtain()
            .eventId("20028823")
            .put("function_id", "teamup_invite_click")
            .put("gid", gid)
        HiidoStatis.reportEvent(event)
    }
}
