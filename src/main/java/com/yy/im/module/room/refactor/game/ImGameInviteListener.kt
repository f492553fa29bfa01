/*
 * Handles game invite messages for a chat with one target user, dropping null messages and those
 * with a nonzero shadow uid, and then acting on the main thread according to the message type.
 * Type 0 inserts an invite game card, type 1 removes a card after a cancel, and type 2 removes a
 * card after a reject. Only messages sent by mTargetUid have any effect. Card changes and tips go
 * through IGameVmCallback, while reporting and the friendship check go through view models on
 * IMContext.
 */
package com.yy.im.module.room.refactor.game

import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.teamgame.TeamModeHelper
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.callback.IIMGameInviteListener
import com.yy.im.chatim.IMContext
import com.yy.im.module.room.refactor.callback.IGameVmCallback

class ImGameInviteListener(private val mvpContext: IMContext, private val mTargetUid: Long, private val callback: IGameVmCallback) : IIMGameInviteListener {

    override fun onGameInviteArrived(gameMessageModel: GameMessageModel?) {
        if (gameMessageModel == null) {
            return
        }

        // Shadow-uid messages return here, before the aiInvite report, so they are logged but
        // never reported or shown.
        if (gameMessageModel.shadowUid != 0L) {
            MLog.info(TAG, "onGameInviteArrived gameId=%s, ai=%s, shadowUserId=%s", gameMessageModel.gameId, gameMessageModel.fromUserId, gameMessageModel.shadowUid)
            return
        }

        mvpContext.hiidoReportVM.aiInvite(gameMessageModel)

        MLog.info("IMViewModel", "onGameInviteArrived gameId=%s, fromUserId=%d", gameMessageModel.gameId, gameMessageModel.fromUserId)
        // All type handling runs on the main thread, where the callback methods are invoked. Types
        // other than 0, 1 and 2 do nothing.
        YYTaskExecutor.postToMainThread {
            when (gameMessageModel.type) {
                0 -> {
                    // The query is sent twice, once to test the result's type and once to cast it.
                    // Any non-Boolean result, including null, counts as true.
                    val muteGameInvite = if (MsgDispatcher.getInstance().sendMessageSync(BaseMsgDef.MSG_IF_RECEIVE_GAME_INVITE) is Boolean)
                        MsgDispatcher.getInstance().sendMessageSync(BaseMsgDef.MSG_IF_RECEIVE_GAME_INVITE) as Boolean
                    else true

                    // If the query result is false or the sender is not the target, a type 0
                    // message has no effect.
                    if (muteGameInvite && gameMessageModel.fromUserId == mTargetUid) {
                        val receiveInvitePkId = gameMessageModel.pkId
                        // 设置当前游戏可匹配
                        callback.setInviteAcceptMultiMode(gameMessageModel.gameTemplate)
                        MLog.info(TAG, "onGameInviteArrived mReceiveInvitePkId=%s", receiveInvitePkId)
                        // 构建真实的gameInfo 去收到的邀请
                        ServiceManagerProxy.getServiceManager()?.getService(IGameInfoService::class.java)?.getGameInfoByGid(gameMessageModel.gameId)?.let {
                            callback.addPkIdFromMsg(receiveInvitePkId, gameMessageModel.imGameInviteSource)
                            callback.addPkIdWithPrecipitationSource(receiveInvitePkId)
                            val extendInfo = HashMap<String, Any>()
                            // roomId and infoPayload are added only when gameTimeLimitType is 2.
                            // Otherwise an empty map is passed on.
                            if (gameMessageModel.gameTimeLimitType == 2) {
                                extendInfo["roomId"] = gameMessageModel.roomId
                                extendInfo["infoPayload"] = gameMessageModel.infoPayload
                            }
                            // mTargetUid is passed as the sender, which matches fromUserId because
                            // of the check above.
                            receivePkInvite(it, receiveInvitePkId, gameMessageModel.serverTime, TeamModeHelper.getModeInfoById(it, gameMessageModel.gameTemplate), extendInfo, mTargetUid)
                            mvpContext.friendShipVM.checkFriendShip(mTargetUid)
                            mvpContext.hiidoReportVM.pkGame(gameMessageModel)
                        }

                        return@postToMainThread

                    }
                }

                1 -> {
                    //执行游戏取消，不受 muteGameInvite 影响
                    MLog.info(TAG, "执行游戏取消")

                    // A cancel needs no game info, so the card is removed with a null GameInfo.
                    if (gameMessageModel.fromUserId == mTargetUid)
                        othersCancelGameInvite(gameMessageModel.pkId)
                }

                2 -> {
                    MLog.info(TAG, "onGameInviteArrived PK_REJECT")

                    if (gameMessageModel.fromUserId == mTargetUid) {
                        // Unlike a cancel, a reject needs the game info before it removes the
                        // card, and it shows tip code 1 instead of 0.
                        ServiceManagerProxy.getServiceManager()?.getService(IGameInfoService::class.java)?.getGameInfoByGid(gameMessageModel.gameId)
                                ?.let {
                                    callback.removeGameCardMsg(it, gameMessageModel.pkId)
                                    callback.showGameInviteTips(1, false, false)
                                }
                    }

                }
            }
        }
    }

    override fun onGameInviteIncompatibled() {
        MLog.info(TAG, "游戏不兼容")
    }

    /**
     * Inserts the card with the trailing code 2 and then reports the "game_passive_invite_show"
     * event for the same game and pkId.
     */
    fun receivePkInvite(gameInfo: GameInfo?, pkId: String?, serverTime: Long, gameModeName: String?, extendInfo: Map<String, Any>?, fromUid: Long) {
        callback.insertGameCardMsg(gameInfo, pkId, serverTime, gameModeName, extendInfo, fromUid, 2)
        callback.onReportGameEvent("game_passive_invite_show", gameInfo, pkId)
    }

    /**
     * Removes the card by pkId alone and shows tip code 0 without either flag.
     */
    fun othersCancelGameInvite(pkId: String?) {
        callback.removeGameCardMsg(null, pkId)
        callback.showGameInviteTips(0, false, false)
    }

    companion object {
        const val TAG = "ImGameInviteListener"
    }
}
