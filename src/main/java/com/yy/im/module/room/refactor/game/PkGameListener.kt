/*
 * Handles the server responses and push notifications for PK game invites in one IM chat with
 * mTargetUid, for as long as it is registered with the PK invite service. Sending an invite goes
 * through onPkGameImPkRes: when the response passes the checks, the invite is recorded in
 * IGameInviteService, callback bookkeeping is updated, and a GameMessageModel card is sent into
 * the chat through mvpContext.imInputVm. Acceptance arrives through onPkAcceptRes or
 * onPKGameAccptNotify. Both load the profiles of both users, then either start 2v2 matching or
 * join a PK game, and then unregister this listener. Most handlers first check
 * mvpContext.isDestroy and the window type, and they share the isAiGuide flag and the
 * IGameVmCallback.
 */
package com.yy.im.module.room.refactor.game

import android.text.TextUtils
import android.widget.Toast

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.appsflyer.ThirdTrackEvent
import com.yy.appbase.appsflyer.ThirdTrackHelper
import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.UserInfoModule
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnProfileCallback
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.hiyo.game.base.BaseGameReqBean
import com.yy.hiyo.game.base.GameNotificationDef
import com.yy.hiyo.game.base.IMGamePkAcceptNotifyBean
import com.yy.hiyo.game.base.IMGamePkCancelNotifyBean
import com.yy.hiyo.game.base.IMGamePkNotifyBean
import com.yy.hiyo.game.base.IMGameReqBean
import com.yy.hiyo.game.base.IMGameResBean
import com.yy.hiyo.game.base.IMPKAcceptResBean
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.IGameInviteService
import com.yy.hiyo.game.service.bean.Game2V2MatchContext
import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext
import com.yy.hiyo.game.service.callback.IIMPKGameListener
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.module.room.refactor.callback.IGameVmCallback
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

import common.ERet

/**
 * mTargetUid is the chat partner. Every profile lookup and uid match below pairs it with
 * AccountUtil.getUid(), and the invite record is created with this uid as the receiver.
 */
class PkGameListener(private val mvpContext: IMContext, private val mTargetUid: Long, private val callback: IGameVmCallback) : IIMPKGameListener {
    /**
     * When true, onPKGameAccptNotify skips the IM-window check. onPkGameAccept sets it back to
     * false once both profiles are matched.
     */
    private var isAiGuide = false
    /**
     * Holds this instance. The anonymous OnProfileCallback objects call unregisterPKGameNotify
     * with it, because inside them `this` refers to the callback and not to the listener.
     */
    private val pkGameListener: PkGameListener
    /**
     * Handles the result of our own invite request. The pk id and game id are passed to the
     * callback before any service lookup, so they are stored even when the method later returns
     * early on a missing service, missing GameInfo or error code.
     */
    override fun onPkGameImPkRes(imGameResBean: IMGameResBean?) {
        MLog.info(TAG, "mPkGameListener onPkGameImPkRes %s", imGameResBean?.pkId)
        if (imGameResBean == null) {
            return
        }
        val sendInvitePkId = imGameResBean.pkId
        val gid = imGameResBean.gameId
        callback.setInvitePkIdAndGameId(imGameResBean.pkId, imGameResBean.gameId)
        // If the service manager, the game info service or the GameInfo for this gameId is
        // missing, the method returns silently. Nothing is recorded or sent, and no error toast is
        // shown.
        val serviceManager = ServiceManagerProxy.getServiceManager() ?: return
        val gameInfoService: IGameInfoService = serviceManager.getService(IGameInfoService::class.java) ?: return
        val gameInfo: GameInfo = gameInfoService.getGameInfoByGid(imGameResBean.gameId) ?: return
        // The error codes are only checked after GameInfo has resolved. Each error branch shows a
        // long top toast, broadcasts a global notification and returns before any invite is
        // recorded.
        if (imGameResBean.code == 1011) { //房间人数已满
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), Toast.LENGTH_LONG)
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_FULL))
            return
        } else if (imGameResBean.code == 1010) { //游戏正在维护中
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast.LENGTH_LONG)
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MAINTAINING))
            return
        } else if (imGameResBean.code == 1001) {
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.nogame_matchfail_tip), Toast.LENGTH_LONG)
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MATCH_NOT_HAVE))
            return
        }
        // The callback bookkeeping runs before the chat message is built. sendInviteSuccess
        // receives the resolved GameInfo and the new pk id.
        callback.addPkIdFromMsg()
        callback.addPkIdWithPrecipitationSource()
        callback.sendInviteSuccess(gameInfo, sendInvitePkId, null)
        val gameInviteService: IGameInviteService? = serviceManager.getService(IGameInviteService::class.java)
        // Records the invite with the current uid as sender, mTargetUid as receiver and the
        // current time. onPkGameAccept later checks this record with isGameInviteExist(pkId) and
        // removes it, so an acceptance only starts a game for an invite recorded here.
        gameInviteService?.addGameInvite(gameInfo, AccountUtil.getUid(), mTargetUid, sendInvitePkId, 1, System.currentTimeMillis(), 0, imGameResBean.isGoldGame)
        MLog.info(TAG, "开始发送邀请")
        // Type 0 with inviteType 1 is the invite card. On refusal, onPkAcceptRes builds a model
        // with type 2 instead.
        val model = GameMessageModel()
        model.pkId = sendInvitePkId
        model.type = 0
        // The card's receiver comes from the response's targetUid, while the invite record above
        // uses mTargetUid.
        model.toUserId = imGameResBean.targetUid
        model.gameId = imGameResBean.gameId
        model.gameName = gameInfo.gname
        model.imGameInviteSource = callback.inviteGameSource
        model.precipitationSource = callback.precipitationSource
        // gameVersion is only set when modulerVer is non-empty. toInt throws NumberFormatException
        // for a non-integer string such as "1.2", and that exception would leave this method
        // before the message is sent.
        if (!TextUtils.isEmpty(gameInfo.modulerVer)) {
            model.gameVersion = gameInfo.modulerVer.toInt()
        }
        model.inviteType = 1
        val userInfoService = serviceManager.getService(IUserInfoService::class.java)
        // When no profile is returned for the current uid, the sender name, avatar and sex keep
        // the model's defaults.
        val me: UserInfoKS? = userInfoService?.getUserInfo(AccountUtil.getUid())
        if (me != null) {
            model.fromUserName = me.nick
            model.fromUserAvatar = me.avatar
            model.fromUserSex = me.sex
        }
        // Sending is handed to YYTaskExecutor.execute instead of being called directly. The two
        // reports below therefore run without waiting for the message to be sent.
        YYTaskExecutor.execute(Runnable { mvpContext.imInputVm.sendGameInfo(model) })
        ThirdTrackHelper.reportEvent(ThirdTrackEvent(ThirdTrackEvent.INVITE_GAME_NUM))
        // The Hiido event always reports invite_source and invite_type as "1", whatever
        // callback.inviteGameSource holds.
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20042069")
                .put("function_id", "start_game_invite_click")
                .put("gid", gameInfo.gid)
                .put("invite_source", "1")
                .put("invite_type", "1"))
    }

    /**
     * An overload that is not part of IIMPKGameListener. Its flow matches the override above step
     * for step, except that isFromDiscoveryPage is passed on to sendGameInfo. A change to one copy
     * needs the same change in the other.
     */
    fun onPkGameImPkRes(imGameResBean: IMGameResBean?, isFromDiscoveryPage: Boolean) {
        MLog.info(TAG, "mPkGameListener onPkGameImPkRes %s", imGameResBean?.pkId)
        if (imGameResBean == null) {
            return
        }
        val sendInvitePkId = imGameResBean.pkId
        val gid = imGameResBean.gameId
        callback.setInvitePkIdAndGameId(imGameResBean.pkId, imGameResBean.gameId)
        val serviceManager = ServiceManagerProxy.getServiceManager() ?: return
        val gameInfoService: IGameInfoService = serviceManager.getService(IGameInfoService::class.java) ?: return
        val gameInfo: GameInfo = gameInfoService.getGameInfoByGid(imGameResBean.gameId) ?: return
        if (imGameResBean.code == 1011) { //房间人数已满
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.tips_game_full), Toast.LENGTH_LONG)
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_FULL))
            return
        } else if (imGameResBean.code == 1010) { //游戏正在维护中
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.game_maintening), Toast.LENGTH_LONG)
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MAINTAINING))
            return
        } else if (imGameResBean.code == 1001) {
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.nogame_matchfail_tip), Toast.LENGTH_LONG)
            NotificationCenter.getGlobalInstance().notify(Notification.obtain(GameNotificationDef.GAME_MATCH_NOT_HAVE))
            return
        }
        callback.addPkIdFromMsg()
        callback.addPkIdWithPrecipitationSource()
        callback.sendInviteSuccess(gameInfo, sendInvitePkId, null)
        val gameInviteService: IGameInviteService? = serviceManager.getService(IGameInviteService::class.java)
        gameInviteService?.addGameInvite(gameInfo, AccountUtil.getUid(), mTargetUid, sendInvitePkId, 1, System.currentTimeMillis(), 0, imGameResBean.isGoldGame)
        MLog.info(TAG, "开始发送邀请")
        val model = GameMessageModel()
        model.pkId = sendInvitePkId
        model.type = 0
        model.toUserId = imGameResBean.targetUid
        model.gameId = imGameResBean.gameId
        model.gameName = gameInfo.gname
        model.imGameInviteSource = callback.inviteGameSource
        model.precipitationSource = callback.precipitationSource
        if (!TextUtils.isEmpty(gameInfo.modulerVer)) {
            model.gameVersion = gameInfo.modulerVer.toInt()
        }
        model.inviteType = 1
        val userInfoService = serviceManager.getService(IUserInfoService::class.java)
        val me: UserInfoKS? = userInfoService?.getUserInfo(AccountUtil.getUid())
        if (me != null) {
            model.fromUserName = me.nick
            model.fromUserAvatar = me.avatar
            model.fromUserSex = me.sex
        }
        YYTaskExecutor.execute(Runnable { mvpContext.imInputVm.sendGameInfo(model, isFromDiscoveryPage) })
        ThirdTrackHelper.reportEvent(ThirdTrackEvent(ThirdTrackEvent.INVITE_GAME_NUM))
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20042069")
                .put("function_id", "start_game_invite_click")
                .put("gid", gameInfo.gid)
                .put("invite_source", "1")
                .put("invite_type", "1"))
    }

    /**
     * 收到接收方接受邀请的响应
     */
    override fun onPkAcceptRes(imGameResBean: IMPKAcceptResBean?) {
        // The pk id is logged before any guard. The checks then run in order: a destroyed context,
        // a window that is not the IM window, and a null response.
        MLog.info(TAG, "mPkGameListener onPkAcceptRes %s", imGameResBean?.pkId)
        if (mvpContext.isDestroy) {
            return
        }
        val windType = mvpContext.windType
        // Only windType 100 passes, and a null windType is rejected as well. The log text says
        // non-IM windows ignore this response.
        if (windType == null || windType != 100) {
            MLog.info(TAG, "当前窗口不是IM界面，不处理onPkAcceptRes")
            return
        }
        if (imGameResBean == null) {
            return
        }
        val serviceManager = ServiceManagerProxy.getServiceManager() ?: return
        val gameInfoService: IGameInfoService = serviceManager.getService(IGameInfoService::class.java) ?: return
        val gameInfo: GameInfo = gameInfoService.getGameInfoByGid(imGameResBean.gameId) ?: return
        // An out-of-date invite code removes the invite card from the chat. The toast is posted to
        // the main thread, so it shows whatever thread delivered this callback.
        if (imGameResBean.code == ERet.kRetErrImPkInviteOutOfDate.value) {
            callback.removeGameCardMsg(gameInfo, imGameResBean.pkId)
            YYTaskExecutor.postToMainThread(object : Runnable {
                override fun run() {
                    ToastUtils.showToast(mvpContext.context, ResourceUtils.getString(R.string.im_invitation_canceled_tips), 20)
                }
            })
            return
        }
        // The model is only filled and sent in the refusal branch. The accept branch never uses
        // it.
        val model = GameMessageModel()
        if (imGameResBean.isAccept) {
            // Profiles are requested for exactly two uids. onSuccess continues only when the list
            // has the same size and both the current user and mTargetUid are found in it. For
            // example, a two-item list holding the current user twice leaves otherUserInfo null
            // and shows the invalid-game toast.
            val uids = ArrayList<Long>(2)
            uids.add(mTargetUid)
            uids.add(AccountUtil.getUid())
            KvoModuleManager.getModule(UserInfoModule::class.java).getUserInfos(uids, object : OnProfileCallback() {
                override fun onSuccess(id: Int, userInfoKSList: List<UserInfoKS>?) {
                    if (userInfoKSList != null && userInfoKSList.size == uids.size) {
                        var otherUserInfo: UserInfoKS? = null
                        var myUserInfo: UserInfoKS? = null
                        for (userInfoKS in userInfoKSList) {
                            if (userInfoKS != null) {
                                if (userInfoKS.uid == AccountUtil.getUid()) {
                                    myUserInfo = userInfoKS
                                } else if (userInfoKS.uid == mTargetUid) {
                                    otherUserInfo = userInfoKS
                                }
                            }
                        }
                        if (myUserInfo != null && otherUserInfo != null) {
                            // With both profiles found, the finish view is hidden and the invite
                            // card is removed before the game starts.
                            callback.setIsHiddenFinish(true)
                            callback.removeGameCardMsg(gameInfo, imGameResBean.pkId)
                            // Game mode 7 starts matching through a Game2V2MatchContext that
                            // carries the friend's profile and the pk id, and then always
                            // unregisters. Other modes join directly with a PkGamePlayContext.
                            if (gameInfo.gameMode == 7) {
                                val gameMatchContext = Game2V2MatchContext(GameContextDef.JoinFrom.FROM_IM)
                                if (gameInfo.ext != null) {
                                    gameMatchContext.addAllKV(gameInfo.ext)
                                }
                                gameMatchContext.friendUserInfo = otherUserInfo
                                gameMatchContext.pkId = imGameResBean.pkId
                                val gameService = ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java)
                                gameService?.matchGame(gameInfo, gameMatchContext, null)
                                //解绑游戏监听
                                MLog.info(TAG, "onWindowDetach解绑游戏监听")
                                val gameInviteService = ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)
                                val pkInteract = gameInviteService?.pkGameInviteService
                                pkInteract?.unregisterPKGameNotify(pkGameListener)
                            } else {
                                val gamePlayContext: GamePlayContext = PkGamePlayContext(GameContextDef.JoinFrom.FROM_IM)
                                // The game URL and room id come from the response's resource. Both
                                // users' profiles are added to the context by uid.
                                gamePlayContext.gameUrl = imGameResBean.getResource().getUrl()
                                gamePlayContext.gameInfo = gameInfo
                                gamePlayContext.roomId = imGameResBean.getResource().getRoomid()
                                gamePlayContext.updateUserInfo(myUserInfo.uid, myUserInfo)
                                gamePlayContext.updateUserInfo(otherUserInfo.uid, otherUserInfo)
                                gamePlayContext.addExtendValue("isGoldGame", imGameResBean.isGoldGame)
                                gamePlayContext.addExtendValue("game_from", GameContextDef.GameFrom.GAME_ACCEPT_GAME.id)
                                val gameService = ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java)
                                // code is null when IGameCenterService is unavailable. Only a
                                // result of 0 unregisters the listener, so after a failed or
                                // skipped join it keeps receiving PK notifications.
                                val code = gameService?.joinGame(gameInfo, gamePlayContext)
                                if (code == 0) {
                                    //解绑游戏监听
                                    MLog.info(TAG, "onWindowDetach解绑游戏监听")
                                    val gameInviteService = ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)
                                    val pkInteract = gameInviteService?.pkGameInviteService
                                    pkInteract?.unregisterPKGameNotify(pkGameListener)
                                }
                            }
                            // cancelSendInvite runs after both the matching path and the join
                            // path, even when joinGame did not return 0.
                            callback.cancelSendInvite()
                        } else {
                            showGameInvalidToast()
                        }
                    } else {
                        showGameInvalidToast()
                    }
                }

                // A failed profile load shows the same invalid-game toast as an incomplete profile
                // list.
                override fun onFail(id: Int, msg: String, response: String) {
                    showGameInvalidToast()
                }

                override fun id(): Int {
                    return 0
                }
            })
        } else {
            // Refusal sends a type-2 card to mTargetUid. Unlike the invite card, it carries no
            // sender name, avatar or sex.
            model.pkId = imGameResBean.pkId
            model.type = 2
            model.toUserId = mTargetUid
            model.gameId = imGameResBean.gameId
            model.gameName = gameInfo.gname
            if (!TextUtils.isEmpty(gameInfo.modulerVer)) {
                model.gameVersion = gameInfo.getModulerVer().toInt()
            }
            YYTaskExecutor.execute(Runnable { mvpContext.imInputVm.sendGameInfo(model) })
        }
    }

    /**
     * 收到PK开始的通知
     */
    override fun onPKGameNotify(imGameResBean: IMGamePkNotifyBean) {
    }

    /**
     * 收到PK对方同意对战的通知
     */
    override fun onPKGameAccptNotify(imGameResBean: IMGamePkAcceptNotifyBean?) {
        // Returns when the bean is null, its gameId string is empty or the context is destroyed.
        // The pk id is only logged after these checks.
        if (imGameResBean == null || StringUtils.isEmpty(imGameResBean.gameId) || mvpContext.isDestroy) {
            return
        }
        MLog.info(TAG, "mPkGameListener onPKGameAcceptNotify %s", imGameResBean.pkId)
        // The IM-window check is skipped while isAiGuide is true. Otherwise the same windType 100
        // rule as onPkAcceptRes applies.
        if (!isAiGuide) {
            val windType = mvpContext.windType
            if (windType == null || windType != 100) {
                MLog.info(TAG, "当前窗口不是IM界面，不处理onPKGameAcceptNotify")
                return
            }
        }
        val serviceManager = ServiceManagerProxy.getServiceManager() ?: return
        val gameInfoService: IGameInfoService = serviceManager.getService(IGameInfoService::class.java) ?: return
        val gameInfo: GameInfo = gameInfoService.getGameInfoByGid(imGameResBean.gameId) ?: return
        if (imGameResBean.isAccept) { //同意加入游戏;
            val uids = ArrayList<Long>(2)
            uids.add(mTargetUid)
            uids.add(AccountUtil.getUid())
            // The same two-uid profile load as in onPkAcceptRes. A complete list is handed to
            // onPkGameAccept, which does the uid matching.
            KvoModuleManager.getModule(UserInfoModule::class.java).getUserInfos(uids, object : OnProfileCallback() {
                override fun onSuccess(id: Int, userInfoKSList: List<UserInfoKS>?) {
                    if (userInfoKSList != null && userInfoKSList.size == uids.size) {
                        onPkGameAccept(userInfoKSList, imGameResBean, gameInfo)
                    } else {
                        showGameInvalidToast()
                    }
                }

                override fun onFail(id: Int, msg: String, response: String) {}

                override fun id(): Int {
                    return 0
                }
            })
        } else {
            // On refusal, a toast is shown only when refuseType is 1. Any other refuse type
            // produces no feedback.
            if (imGameResBean.refuseType == 1L) {
                ToastUtils.showToast(mvpContext.context, ResourceUtils.getString(R.string.tips_game_friend_not_support), Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * 收到对方同意对战后，本方执行的逻辑
     */
    private fun onPkGameAccept(userInfoKSList: List<UserInfoKS>, imGameResBean: IMGamePkAcceptNotifyBean, gameInfo: GameInfo) {
        // Entries whose uid is neither the current user nor mTargetUid are ignored. If both users
        // are not found, the method does nothing, and isAiGuide and the invite record stay as they
        // are.
        var otherUserInfo: UserInfoKS? = null
        var myUserInfo: UserInfoKS? = null
        for (userInfoKS in userInfoKSList) {
            if (userInfoKS != null) {
                if (userInfoKS.uid == AccountUtil.getUid()) {
                    myUserInfo = userInfoKS
                } else if (userInfoKS.uid == mTargetUid) {
                    otherUserInfo = userInfoKS
                }
            }
        }
        if (myUserInfo != null && otherUserInfo != null) {
            val gameInviteService: IGameInviteService? = ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)
            // A game starts only if the pk id still has a recorded invite from onPkGameImPkRes.
            // Otherwise the acceptance is just logged at debug level.
            if (gameInviteService?.isGameInviteExist(imGameResBean.pkId) == true) {
                callback.setIsHiddenFinish(true)
                if (!MLog.isLogLevelAboveDebug() || !MLog.isLogLevelAboveDebug() || !MLog.isLogLevelAboveDebug()) {
                    MLog.debug("PkGameListener", "othersJoinYourGameInvite")
                }
                callback.removeGameCardMsg(gameInfo, imGameResBean.pkId)
                // Mode 7 goes to 2v2 matching with the friend's profile and the pk id, and then
                // unregisters unconditionally. Other modes join with a PkGamePlayContext.
                if (gameInfo.gameMode == 7) {
                    val gameMatchContext = Game2V2MatchContext(GameContextDef.JoinFrom.FROM_IM)
                    if (gameInfo.ext != null) {
                        gameMatchContext.addAllKV(gameInfo.ext)
                    }
                    gameMatchContext.pkId = imGameResBean.pkId
                    gameMatchContext.friendUserInfo = otherUserInfo
                    gameMatchContext.addExtendValue("game_from", GameContextDef.GameFrom.GAME_INVITE_JOIN.id)
                    gameMatchContext.addExtendValue("game_from", GameContextDef.GameFrom.GAME_BE_INVITE_JOIN.id)
                    val gameService = ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java)
                    gameService?.matchGame(gameInfo, gameMatchContext, null)
                    //解绑游戏监听
                    MLog.info(TAG, "onWindowDetach解绑游戏监听")
                    val gameInviteService = ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)
                    val pkInteract = gameInviteService?.pkGameInviteService
                    pkInteract?.unregisterPKGameNotify(pkGameListener)
                } else {
                    val gamePlayContext: GamePlayContext = PkGamePlayContext(GameContextDef.JoinFrom.FROM_IM)
                    gamePlayContext.gameUrl = imGameResBean.getResource().getUrl()
                    gamePlayContext.gameInfo = gameInfo
                    gamePlayContext.roomId = imGameResBean.getResource().getRoomid()
                    gamePlayContext.updateUserInfo(myUserInfo.uid, myUserInfo)
                    gamePlayContext.updateUserInfo(otherUserInfo.uid, otherUserInfo)
                    gamePlayContext.addExtendValue("isGoldGame", imGameResBean.isGoldGame)
                    gamePlayContext.addExtendValue("game_from", GameContextDef.GameFrom.GAME_BE_INVITE_JOIN.id)
                    val gameService = ServiceManagerProxy.getServiceManager()?.getService(IGameCenterService::class.java)
                    // The && check means joinGame is not called when the service is missing. The
                    // listener is unregistered only when the join returns 0.
                    if (gameService != null && gameService.joinGame(gameInfo, gamePlayContext) == 0) {
                        //解绑游戏监听
                        MLog.info(TAG, "onWindowDetach解绑游戏监听")
                        val gameInviteService = ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)
                        val pkInteract = gameInviteService?.pkGameInviteService
                        pkInteract?.unregisterPKGameNotify(pkGameListener)
                    }
                }
            } else {
                if (!MLog.isLogLevelAboveDebug() || !MLog.isLogLevelAboveDebug() || !MLog.isLogLevelAboveDebug()) {
                    MLog.debug("DEBUG", "game invite is not exist, ignore========")
                }
            }
            // This runs for every matched pair, whether or not the invite existed. It clears
            // isAiGuide and removes the invite record, so a repeated notify for the same pk id
            // finds no invite and starts nothing.
            if (isAiGuide) isAiGuide = false
            ServiceManagerProxy.getServiceManager()?.getService(IGameInviteService::class.java)?.removeGameInvite(imGameResBean.pkId)
        }
    }

    /**
     * 收到PK对方已取消对战的通知
     */
    override fun onPKGameCancelNotify(imGameResBean: IMGamePkCancelNotifyBean?) {
        if (imGameResBean == null) {
            return
        }
    }

    /**
     * 收到自己已取消pk的通知
     */
    override fun onPkCancelRes() {
        // Our own cancel confirmation asks gameVM to send the next invite, unless the context is
        // already destroyed.
        MLog.info(TAG, "onPkCancelRes")
        if (mvpContext.isDestroy) {
            return
        }
        mvpContext.gameVM.sendInviteAfterCancel()
    }

    override fun onPkFail(gameReqBean: BaseGameReqBean?) {
        MLog.info(TAG, "onPkFail")
        // Only an IMGameReqBean carries the gameId reported to the input view model. Other
        // BaseGameReqBean types, null and destroyed contexts are ignored.
        if (gameReqBean is IMGameReqBean && !mvpContext.isDestroy) {
            mvpContext.imInputVm.sendGameInviteFail(gameReqBean.gameId)
        }
    }

    /**
     * The destroy check happens at call time, but the toast itself is posted to the main thread.
     * Both profile callbacks can therefore call this method from any thread.
     */
    private fun showGameInvalidToast() {
        if (mvpContext.isDestroy) {
            return
        }
        YYTaskExecutor.postToMainThread(object : Runnable {
            override fun run() {
                ToastUtils.showToast(mvpContext.context, ResourceUtils.getString(R.string.game_invalid), 20)
            }
        })
    }

    companion object {
        const val TAG = "PkGameListener"
    }

    /**
     * Assigns the self-reference once at construction, so pkGameListener is set before any
     * callback can use it.
     */
    init {
        pkGameListener = this
    }
}
