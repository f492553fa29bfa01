package com.yy.hiyo.im.base

import com.yy.hiyo.game.base.bean.GameInfo

/**
 * Games recommended for the chat with each peer, the report token of that recommendation, and
 * whether the game list now shows one (with its reason).
 */
object ImRecommendGameInfoManager {
    /**
     * Both maps are keyed by the peer's uid and read only under the object's lock.
     */
    private val gameLists = HashMap<Long, MutableList<GameInfo>>()
    private val tokens = HashMap<Long, String>()

    /**
     * These two are not guarded by the lock. Only clearImTargetUidRecommendGameData resets them,
     * together with the maps.
     */
    var isCurrentIsRecommend: Boolean = false

    var currentImRecommendReason: RecommendGameBean.GameReason? = null

    /** The games recommended for the peer, null when none. */
    @Synchronized
    fun getImRecommendGameInfoList(targetUid: Long): MutableList<GameInfo>? = gameLists[targetUid]

    /** The report token of the peer's recommendation, "" when none. */
    @Synchronized
    fun getToken(targetUid: Long): String = tokens[targetUid] ?: ""

    /** Forgets every peer's recommendation. */
    @Synchronized
    fun clearImTargetUidRecommendGameData() {
        gameLists.clear()
        tokens.clear()
        isCurrentIsRecommend = false
        currentImRecommendReason = null
    }
}
