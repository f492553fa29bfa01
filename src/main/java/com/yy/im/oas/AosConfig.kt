/*
 * Holds the fields for an account entry and builds them from a stored ImMessageDBBean. Both
 * factories set entryFrom to 1.
 */
package com.yy.im.oas

import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.hiyo.game.service.IGameInfoService

data class AosConfig(
    val said: String,
    val saType: Int,
    val ownerId: String,
    val iconUrl: String,
    val name: String,
    val entryFrom: Int
) {
    companion object {
        @JvmStatic
        fun fromGame(msg: ImMessageDBBean): AosConfig? {
            // reserve1 is read as a game id, and game info is looked up with it. The `!!` throws
            // if the service manager is absent.
            val gid = msg.reserve1
            val gameInfoService = ServiceManagerProxy.getServiceManager()!!.getService(IGameInfoService::class.java)
            val game = gameInfoService.getGameInfoByGid(gid)
            if (game == null) {
                MLog.error("OfficialAccountController", "game info is null with gid: %s", gid)
                return null
            }
            // saType is fixed at 1, and the game id becomes ownerId.
            return AosConfig(msg.reserve2, 1, gid, game.iconUrl, game.gname, 1)
        }

        @JvmStatic
        fun fromAction(msg: ImMessageDBBean): AosConfig? {
            // Copies message reserve fields directly and never returns null.
            return AosConfig(msg.reserve1, msg.reserveInt1, msg.reserve5, msg.reserve3, msg.reserve2, 1)
        }
    }
}
