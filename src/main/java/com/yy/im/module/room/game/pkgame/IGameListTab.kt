package com.yy.im.module.room.game.pkgame

import com.yy.hiyo.game.base.bean.BasicGameInfo
import com.yy.hiyo.game.base.bean.GameInfo

/** The 1v1 game list of the bottom panel, as the input's view model drives it. */
interface IGameListTab {
    /** Marks the game [gid] as having an invite on the way (or not). */
    fun setSendingInviteState(gid: String?, sending: Boolean)

    /**
     * Shows the game as downloading until gameDownloadSucceed or gameDownloadFailed arrives for
     * it.
     */
    fun startDownloadGame(gameInfo: GameInfo)

    fun gameDownloadSucceed(gameInfo: GameInfo?)

    fun gameDownloadFailed(gameInfo: BasicGameInfo?)

    /** Extra data of the invite (e.g. the picked room), null when none. */
    fun getExtendInfo(): Map<String, Any?>?
}
