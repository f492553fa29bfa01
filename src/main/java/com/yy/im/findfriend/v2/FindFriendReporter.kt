/*
 * Sends every find-friends analytics event under one event id, with function_id naming the action.
 * Each report builds a fresh event, adds its own keys, and hands it to HiidoStatis. Boolean values
 * are sent as "1" or "0", and numbers and uids as decimal strings. Several button reports also
 * carry other_btn, taken from their otherShown argument.
 */
package com.yy.im.findfriend.v2

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/** Analytics of the find-friends (V2) page. */
object FindFriendReporter {
    /**
     * The single event id for all of these reports; the function_id value is what tells the
     * actions apart.
     */
    private const val EVENT_ID = "20028823"

    /**
     * Takes an event from HiidoEvent.obtain on each call, so no event is shared between reports.
     */
    private fun event(functionId: String): HiidoEvent = HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", functionId)

    /**
     * true becomes "1" and false becomes "0".
     */
    private fun flag(value: Boolean) = if (value) "1" else "0"

    private fun report(functionId: String) = HiidoStatis.reportEvent(event(functionId))

    /**
     * Adds other_btn to the named action. For example, reportZaloBtnShow(true) sends function_id
     * "zalo_btn_show" with other_btn "1".
     */
    private fun report(functionId: String, otherShown: Boolean) =
        HiidoStatis.reportEvent(event(functionId).put("other_btn", flag(otherShown)))

    /**
     * Example: position 2, uid 100, hago friend only, follow button true, isPlayBtnEnter 1. That
     * sends position "2", act_uid "100", hago_friend "1", phone_friend "0", fb_friend "0",
     * zalo_friend "0", btn_follow "1" and play_enter "1". isPlayBtnEnter is an Int, sent as its
     * number, not as a flag.
     */
    fun reportUserShow(
        position: Int, uid: Long, isHagoFriend: Boolean, isPhoneFriend: Boolean, isFacebookFriend: Boolean,
        isZaloFriend: Boolean, isBtnFollow: Boolean, isPlayBtnEnter: Int
    ) {
        HiidoStatis.reportEvent(
            event("user_show").put("position", position.toString()).put("act_uid", uid.toString())
                .put("hago_friend", flag(isHagoFriend)).put("phone_friend", flag(isPhoneFriend))
                .put("fb_friend", flag(isFacebookFriend)).put("zalo_friend", flag(isZaloFriend))
                .put("btn_follow", flag(isBtnFollow)).put("play_enter", isPlayBtnEnter.toString())
        )
    }

    /**
     * Sends the uid together with the is_ktv and channel_follow flags, each as "1" or "0".
     */
    fun reportPlayBtnClick(uid: Long, isKtv: Boolean, isChannelFollow: Boolean) {
        HiidoStatis.reportEvent(
            event("play_click").put("act_uid", uid.toString()).put("is_ktv", flag(isKtv))
                .put("channel_follow", flag(isChannelFollow))
        )
    }

    /**
     * follow_click and enter_click carry only the act_uid.
     */
    fun reportFollowClick(uid: Long) = HiidoStatis.reportEvent(event("follow_click").put("act_uid", uid.toString()))

    fun reportEnterClick(uid: Long) = HiidoStatis.reportEvent(event("enter_click").put("act_uid", uid.toString()))

    /**
     * This group of six reports differs only by function_id; each adds other_btn.
     */
    fun reportContactsBtnShow(otherShown: Boolean) = report("contacts_btn_show", otherShown)

    fun reportContactsBtnClick(otherShown: Boolean) = report("contacts_btn_click", otherShown)

    fun reportFacebookBtnShow(otherShown: Boolean) = report("fb_btn_show", otherShown)

    fun reportFbBtnClick(otherShown: Boolean) = report("fb_btn_click", otherShown)

    fun reportZaloBtnShow(otherShown: Boolean) = report("zalo_btn_show", otherShown)

    fun reportZaloBtnClick(otherShown: Boolean) = report("zalo_btn_click", otherShown)

    /**
     * These reports carry nothing beyond function_id.
     */
    fun reportGuideAuthPageShow() = report("guide_auth_show")

    fun reportHagoFriendListShow() = report("friend_list_show")

    fun reportInviteBtnClick() = report("invite_click")

    fun reportPlayBtnClickForRecommend() = report("recommend_play_click")

    fun reportShareLinkShow() = report("share_link_show")

    fun reportShareLinkClick() = report("share_link_click")

    /** A tab of the chat's game panel was picked: 1 the 1v1 games, 2 the party games. */
    fun reportGameTabClick(tab: Int) = HiidoStatis.reportEvent(event("game_tab_click").put("tab", tab.toString()))

    /** A party game of the chat's game panel was tapped. */
    fun reportGameClick(gid: String, position: Int) =
        HiidoStatis.reportEvent(event("game_click").put("gid", gid).put("position", position.toString()))
}
