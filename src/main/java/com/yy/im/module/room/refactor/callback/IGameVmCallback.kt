package com.yy.im.module.room.refactor.callback

import com.yy.hiyo.game.base.bean.GameInfo

/** What the game listeners of the chat page (PK, team, invites, results) ask of IMGameVM. */
interface IGameVmCallback {
    /** Where my invites come from (reported with the invite). */
    val inviteGameSource: Int

    /** Where my invite of an expired (precipitated) invite comes from; 0 when none. */
    val precipitationSource: Int

    /** The server accepted my invite [pkId] to [gameId]. */
    fun setInvitePkIdAndGameId(pkId: String?, gameId: String?)

    /** Marks my current invite as one sent from this chat. */
    fun addPkIdFromMsg()

    /** Marks the peer's invite [pkId] with its invite source. */
    fun addPkIdFromMsg(pkId: String?, source: Int)

    /** Marks my current invite with the precipitation source, if any. */
    fun addPkIdWithPrecipitationSource()

    /**
     * The same marking, for a known invite [pkId] rather than the current one.
     */
    fun addPkIdWithPrecipitationSource(pkId: String?)

    /** My invite went out: show the card of [gameInfo]; [modeInfo] names a team mode. */
    fun sendInviteSuccess(gameInfo: GameInfo?, pkId: String?, modeInfo: String?)

    /** Removes the card of invite [pkId] (of any game when [gameInfo] is null). */
    fun removeGameCardMsg(gameInfo: GameInfo?, pkId: String?)

    /** Adds a game card (message type 55) in state [pkState] (2: the peer invited me). */
    fun insertGameCardMsg(gameInfo: GameInfo?, pkId: String?, serverTime: Long, gameModeName: String?,
                          extendInfo: Map<String, Any>?, fromUid: Long, pkState: Int)

    /** The invite ended (accepted, refused or cancelled). */
    fun setIsHiddenFinish(finish: Boolean)

    /** Cancels my current invite. */
    fun cancelSendInvite()

    /** Tells the user (see GameTipsUtils.getTips2): [opr] 0 cancelled, 1 refused, 3 expired. */
    fun showGameInviteTips(opr: Int, isSelf: Boolean, isTimeout: Boolean)

    /** The peer's invite is to a multi-player mode ([gameTemplate]). */
    fun setInviteAcceptMultiMode(gameTemplate: Int)

    /**
     * Reports [event] of the chat's game flow, along with the game and the pk id involved.
     */
    fun onReportGameEvent(event: String, gameInfo: GameInfo?, pkId: String?)

    /** The pk id of the last game with the peer. */
    fun getReceiveGamePkId(): String

    /** The game of the last game with the peer. */
    fun getGameInfo(): GameInfo
}
