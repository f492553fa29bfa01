package com.yy.im.module.room.refactor.game

import android.widget.Toast
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnKSProfileListCallback
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.hiyo.game.base.GameNotificationDef
import com.yy.hiyo.game.base.teamgame.TeamInviteResCodeHelper
import com.yy.hiyo.game.base.teamgame.TeamModeHelper
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.IGameInviteService
import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.hiyo.game.service.bean.GameTeamMatchContext
import com.yy.hiyo.game.service.callback.IIMTeamGameListener
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.module.room.refactor.callback.IGameVmCallback
import com.yy.hiyo.im.ImDataFactory
import com.yy.hiyo.im.ImService

class IMTeamGameListener(private val mvpContext: IMContext, private val mTargetUid: Long, private val callback: IGameVmCallback) :
    IIMTeamGameListener {
    companion object {
        const val TAG = "IMTeamGameListener"
    }

    /**
     * Alias for this listener, needed inside the anonymous OnKSProfileListCallback below, where a
     * bare this would refer to that callback object instead.
     */
    private val teamGameListener: IIMTeamGameListener = this

    override fun onTeamGameImInviteSuccessRes(gameId: String?, teamId: String?, gameTemplate: Int) {
        MLog.info(TAG, "onTeamGameImInviteSuccessRes gameId=%s, teamId", gameId, teamId)
        // An empty teamId ends the handling before any ids are stored on the callback.
        if (StringUtils.isEmpty(teamId)) {
            return
        }
        // The ids are stored even when the game lookup below finds nothing.
        callback.setInvitePkIdAndGameId(teamId, gameId)

        val gameInfoService = ServiceManagerProxy.getServiceManager()?.getService(IGameInfoService::class.java)
        // For an unknown gameId, no invite message is sent and no invite record is added.
        gameInfoService?.getGameInfoByGid(gameId)?.let { gameInfo ->
            callback.sendInviteSuccess(gameInfo, teamId, TeamModeHelper.getModeInfoById(gameInfo, gameTemplate))
            // The current user is recorded as inviter and mTargetUid as invitee, time-stamped with
            // the local clock.
            ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)?.addGameInvite(
                gameInfo,
                AccountUtil.getUid(),
                mTargetUid,
                teamId,
                1,
                System.currentTimeMillis(),
                gameTemplate,
                false
            )
            MLog.info(TAG, "mIMTeamGameListener onTeamGameImInviteRes teamId=%s", teamId)
        }
    }

    override fun onTeamGameImInviteFailRes(code: Long, gameId: String?) {
        MLog.info(TAG, "onTeamGameImInviteFailRes gameId=%s, code=%d", gameId, code)

        // The codes 1011, 1010 and 1001 each show their own toast and broadcast a global
        // notification. Any other code is handled by TeamInviteResCodeHelper, which needs the game
        // info. The input view model is told the invite failed in every branch.
        when {
            code == 1011L -> {
                mvpContext.imInputVm.sendGameInviteFail(gameId)
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), Toast.LENGTH_LONG)
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_FULL))
            }
            code == 1010L -> {
                mvpContext.imInputVm.sendGameInviteFail(gameId)
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast.LENGTH_LONG)
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MAINTAINING))
            }
            code == 1001L -> {
                mvpContext.imInputVm.sendGameInviteFail(gameId)
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.nogame_matchfail_tip), Toast.LENGTH_LONG)
                NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MATCH_NOT_HAVE))
            }
            else -> {
                val gameInfoService = ServiceManagerProxy.getServiceManager()?.getService(IGameInfoService::class.java)
                val gameInfo = gameInfoService?.getGameInfoByGid(gameId)
                if (gameInfo != null) {
                    TeamInviteResCodeHelper.handleResCode(code, mvpContext.context, gameInfo)
                } else {
                    // With no game info the code cannot be handled, so only the invite failure is
                    // reported.
                    MLog.info(TAG, "gameInfo == null gameId=%s", gameId)
                }
                mvpContext.imInputVm.sendGameInviteFail(gameId)
            }
        }
    }

    /**
     * Cancel results are only logged.
     */
    override fun onTeamGameImCancelSuccessRes(teamId: String?, targetUid: Long) {
        MLog.info(TAG, "onTeamGameImCancelSuccessRes teamId=%s, targetUid=%d", teamId, targetUid)
    }

    override fun onTeamGameImCancelFailRes(code: Long) {
        MLog.info(TAG, "onTeamGameImCancelFailRes code=%d", code)
    }

    override fun onTeamGameImInviteAcceptRes(gameId: String?, teamId: String?, accept: Boolean, teamTemplete: Int) {
        MLog.info(TAG, "onTeamGameImInviteAcceptRes gameId=%s, teamId=%s", gameId, teamId)
        // For an unknown gameId, neither accept nor reject is acted on.
        ServiceManagerProxy.getServiceManager()?.getService(IGameInfoService::class.java)?.getGameInfoByGid(gameId)?.let { gameInfo ->
            val gameMessage = GameMessageModel()
            if (accept) {
                val userInfoService = ServiceManagerProxy.getServiceManager()?.getService(IUserInfoService::class.java)
                val myUserInfo = userInfoService?.getUserInfo(AccountUtil.getUid())
                val otherInfo = userInfoService?.getUserInfo(mTargetUid)
                if (myUserInfo == null || otherInfo == null) {
                    // The toast is posted to the main thread so it can be shown whatever thread
                    // this callback runs on. The accept flow then stops here.
                    YYTaskExecutor.postToMainThread {
                        ToastUtils.showToast(
                            mvpContext.context,
                            ResourceUtils.getString(R.string.game_invalid),
                            20
                        )
                    }
                    return@let
                }
                // The hidden-finish flag is set and the invite card removed before matching
                // starts. The pending invite is cancelled after matching starts.
                callback.setIsHiddenFinish(true)
                callback.removeGameCardMsg(gameInfo, teamId)
                val matchContext = GameTeamMatchContext(GameContextDef.JoinFrom.FROM_IM).apply {
                    setGameInfo(gameInfo)
                    setTeamId(teamId)
                    setMultiModeCode(teamTemplete)
                    setInviteUid(mTargetUid)
                    addExtendValue("coins_game_from_invite", true)
                }
                ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java)?.teamMatchGame(gameInfo, matchContext)
                // Here this is still the listener, because let does not rebind the receiver.
                // Unregistering stops further team callbacks reaching this chat once the match has
                // started.
                ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)?.gameTeamInviteService?.unRegisterImTeamGameListener(
                    this
                )
                callback.cancelSendInvite()
            } else {
                gameMessage.pkId = teamId
                gameMessage.type = 2
                gameMessage.toUserId = mTargetUid
                gameMessage.gameId = gameId
                gameMessage.gameName = gameInfo.gname
                // modulerVer must parse as an integer. Otherwise NumberFormatException is thrown
                // here, before the send task is queued.
                gameMessage.gameVersion = Integer.valueOf(gameInfo.modulerVer)
                // The message is built and sent on a background task, not on the calling thread.
                YYTaskExecutor.execute {
                    val msgParams = ImDataFactory.sendPkMsg(gameMessage)
                    if (msgParams != null) {
                        // Inside run the receiver is the ImService, so sendService is read from
                        // it. If the service manager or ImService is null, the message is silently
                        // not sent.
                        ServiceManagerProxy.getServiceManager()?.getService(ImService::class.java)?.run {
                            sendService?.sendOldIMHttpMsg(msgParams, null)
                        }
                    }
                }
            }
        }
    }

    override fun onTeamGameImInviteAcceptFailRes(gameId: String?, teamId: String?, accept: Boolean, code: Long) {
        MLog.info(TAG, "onTeamGameImInviteAcceptFailRes gameId=%s, code=%d", gameId, code)
        // For an unknown gameId, the card is kept and the code is not handled.
        ServiceManagerProxy.getServiceManager()?.getService(IGameInfoService::class.java)?.getGameInfoByGid(gameId)?.let { gameInfo ->
            callback.removeGameCardMsg(gameInfo, teamId)
            TeamInviteResCodeHelper.handleResCode(code, mvpContext.context, gameInfo)
        }
    }

    /**
     * 对战队伍组队被接受
     */
    override fun onTeamGameImAcceptNotify(gameId: String?, teamId: String?, template: Int, isAccept: Boolean) {
        MLog.info(TAG, "mIMTeamGameListener onTeamGameImAcceptNotify teamId=%s, gameId=%s", teamId, gameId)
        if (StringUtils.isEmpty(teamId)) {
            return
        }
        val userInfoService = ServiceManagerProxy.getServiceManager()?.getService(IUserInfoService::class.java)
        ServiceManagerProxy.getServiceManager()?.getService(IGameInfoService::class.java)?.getGameInfoByGid(gameId)?.let { gameInfo ->
            userInfoService?.requestUserInfoFromServer(mTargetUid, object : OnKSProfileListCallback {
                override fun onUISuccess(userInfo: List<UserInfoKS>) {
                    // An empty profile result ends the handling, and the invite record is left in
                    // place.
                    if (userInfo.size < 1) {
                        return
                    }
                    if (isAccept) {
                        ServiceManagerProxy.getServiceManager()?.getService(IUserInfoService::class.java)?.getUserInfo(AccountUtil.getUid())?.let { _ ->
                            val isInvitaionExist =
                                ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)?.isGameInviteExist(teamId)
                            // A null result, meaning no invite service was available, counts as no
                            // invite, so the match is not started.
                            if (isInvitaionExist == true) {
                                callback.setIsHiddenFinish(true)
                                // Skips the debug call entirely unless debug logging is enabled.
                                if (!MLog.isLogLevelAboveDebug()) {
                                    MLog.debug(TAG, "onTeamGameImAcceptNotify othersJoinYourGameInvite")
                                }
                                callback.removeGameCardMsg(gameInfo, teamId)
                                val matchContext = GameTeamMatchContext(GameContextDef.JoinFrom.FROM_IM).apply {
                                    setGameInfo(gameInfo)
                                    setMultiModeCode(template)
                                    setTeamId(teamId)
                                    // Unlike the accept path above, the inviter recorded here is
                                    // the current user, because this notify is received by the
                                    // side that sent the invite.
                                    setInviteUid(AccountUtil.getUid())
                                    addExtendValue("coins_game_from_invite", true)
                                }
                                ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java)
                                    ?.teamMatchGame(gameInfo, matchContext)
                                ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)?.gameTeamInviteService?.unRegisterImTeamGameListener(
                                    teamGameListener
                                )
                                ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)?.removeGameInvite(teamId)
                            } else {
                                MLog.debug(TAG, "onTeamGameImAcceptNotify game invite is not exist, ignor==")
                            }
                            // Runs whether or not the invite existed, so the record for teamId is
                            // removed in both branches.
                            ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)?.removeGameInvite(teamId)
                        }
                    }
                }

                // Profile request failures are ignored, so the match is not started and the invite
                // record is kept.
                override fun onError(reason: String?, code: Long) {
                }

            })
        }
    }

}
