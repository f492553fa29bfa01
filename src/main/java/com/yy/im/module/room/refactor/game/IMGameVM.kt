package com.yy.im.module.room.refactor.game

import android.widget.Toast
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.ToastUtils
import com.yy.base.utils.VersionUtil
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.ui.dialog.popmenu.ButtonItem
import com.yy.hiyo.game.base.GameMsgBean
import com.yy.hiyo.game.base.IMPKAcceptReqBean
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.teamgame.TeamModeHelper
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.IGameInviteService
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.bean.pkgame.PkGamePlayContext
import com.yy.hiyo.game.service.protocol.GameLifeWrapper
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel
import com.yy.im.chatim.interceptor.GameScoreMsgInterceptor
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.GameStateManager
import com.yy.im.module.room.callback.IModeSelectInviteCallback
import com.yy.im.module.room.data.ImGameCardInfo
import com.yy.im.module.room.refactor.callback.IGameVmCallback
import com.yy.im.module.room.utils.ChatMessageDataGenerator
import com.yy.im.utils.GameTipsUtils
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * Games in the chat: my PK invite to the peer (sent through the game service, answered by
 * PkGameListener), the peer's invites (ImGameInviteListener), team invites (IMTeamGameListener),
 * and the game cards (message type 55) and result cards (GameScoreMsgInterceptor) of the list.
 */
class IMGameVM : IMViewModel(), IGameVmCallback {
    /**
     * The game of my current or last invite. It is kept after the invite ends, so
     * sendInviteAfterCancel can send it again.
     */
    private var mCurrSendGameInfo: GameInfo? = null
    /**
     * My pending invite's pk id. It stays null until setInvitePkIdAndGameId stores the server's
     * id.
     */
    private var mSendPkId: String? = null
    /**
     * The pk id of the peer's last invite. It is empty until one arrives.
     */
    private var mReceivePkId: String = ""
    /**
     * False while my invite is in flight. A new invite is refused only once this is false and
     * mSendPkId is set.
     */
    private var mInviteFinished = true
    /**
     * The team mode picked for the next invite. 0 sends a PK invite instead.
     */
    private var mSendModeTemplate = 0
    /** The template of the peer's invite being shown, 0 for a PK invite. */
    private var mAcceptMultiMode = 0
    /**
     * Starts true, so the first hideGameIconGuide returns true and every later call returns false.
     */
    private var mGameIconGuideShown = true
    private lateinit var mPkListener: PkGameListener
    lateinit var inviteListener: ImGameInviteListener
        private set
    lateinit var teamListener: IMTeamGameListener
        private set

    override val inviteGameSource: Int
        get() = mvpContext.mMsgBundle.mSource

    override val precipitationSource: Int
        get() = mPrecipitationSource
    /**
     * Nothing here sets this above 0, so precipitationSource reads 0.
     */
    private var mPrecipitationSource = 0

    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)
        // The listeners need mvpContext and mTargetUid, so they are built in onInit. Touching the
        // lateinit fields before onInit throws.
        mPkListener = PkGameListener(mvpContext, mTargetUid, this)
        inviteListener = ImGameInviteListener(mvpContext, mTargetUid, this)
        teamListener = IMTeamGameListener(mvpContext, mTargetUid, this)
        // Without the invite service this chat hears no invite or team events.
        ServiceManagerProxy.getService(IGameInviteService::class.java)?.let {
            it.registerImGameInviteListener(inviteListener)
            it.gameTeamInviteService.registerImTeamGameListener(teamListener)
        }
        ServiceManagerProxy.getService(IGameCenterService::class.java)?.registerGameLifecycle(mGameLife)
        mvpContext.imMsgVm.addMsgRecvListener(GameScoreMsgInterceptor(mvpContext, mTargetUid, this))
    }

    fun setMCurrSendGameInfo(info: GameInfo?) {
        mCurrSendGameInfo = info
    }

    /** Remembers the game the user last picked in this chat. */
    fun saveGameInfo(info: GameInfo?, fromPanel: Boolean) {
        info ?: return
        mCurrSendGameInfo = info
        MLog.info(TAG, "saveGameInfo %s from panel %b", info.gid, fromPanel)
    }

    /** The game may be played: known to the game service and not under repair. */
    fun isGameValid(info: GameInfo?): Boolean {
        info ?: return false
        val known = ServiceManagerProxy.getService(IGameInfoService::class.java)?.getGameInfoByGid(info.gid)
        return known != null && !known.fixing
    }

    /** This app's version is at least the lowest the game supports; else the user is told to update. */
    fun checkMinSupportAppVersion(gid: String?): Boolean {
        val min = ServiceManagerProxy.getService(IGameInfoService::class.java)?.getGameInfoByGid(gid)?.minSupportAppVersion
        // A game with no known minimum counts as supported. Example: app "1.10" against minimum
        // "1.9" passes.
        if (min.isNullOrEmpty() || compareVersion(VersionUtil.getVersionWithoutSnpashot(mContext), min) >= 0) {
            return true
        }
        ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.im_game_need_update), Toast.LENGTH_SHORT)
        return false
    }

    /** Dotted versions compared part by part as numbers ("1.10" is above "1.9"). */
    private fun compareVersion(a: String, b: String): Int {
        val x = a.split('.')
        val y = b.split('.')
        for (i in 0 until maxOf(x.size, y.size)) {
            // Missing or non-numeric parts count as 0. So "1.2" equals "1.2.0", and "1.2-beta"
            // compares as "1.0".
            val d = (x.getOrNull(i)?.toIntOrNull() ?: 0) - (y.getOrNull(i)?.toIntOrNull() ?: 0)
            // Returns the difference of the first unequal part; only its sign matters.
            if (d != 0) return d
        }
        return 0
    }

    /** Hides the bubble pointing at the game icon; true when it was shown. */
    fun hideGameIconGuide(): Boolean {
        val shown = mGameIconGuideShown
        mGameIconGuideShown = false
        return shown
    }

    /**
     * Offers the game's team modes (TeamModeHelper's "mode_" ids); the picked one goes on to the
     * invite, through [callback] when given. A game without modes goes on at once.
     */
    fun openModeSelectWindow(info: GameInfo?, callback: IModeSelectInviteCallback?) {
        info ?: return
        mCurrSendGameInfo = info
        // Keeps ext keys of the form "mode_<int>" and takes the int. "mode_3" gives 3, while
        // "mode_x" and keys without the prefix are skipped.
        val modes = info.ext.keys.mapNotNull { it.removePrefix("mode_").takeIf { id -> id != it }?.toIntOrNull() }
        // Both paths set the template before going on, so sendInvite reads the mode just picked.
        val goOn = { mode: Int ->
            mSendModeTemplate = mode
            if (callback != null) callback.sendInviteSucceed() else sendInvite(info)
        }
        if (modes.isEmpty()) {
            goOn(0)
            return
        }
        // Modes are listed in ascending id.
        mvpContext.mDialogLinkManager.showCommonPopupDialog(modes.sorted().map { mode ->
            ButtonItem(TeamModeHelper.getModeInfoById(info, mode)) { goOn(mode) }
        }, true, true)
    }

    /** Invites the peer to [info] through the game service. */
    @JvmOverloads
    fun sendInvite(info: GameInfo?, callback: IModeSelectInviteCallback? = null) {
        info ?: return
        // A send while waiting for the first pk id is not refused; only an invite that already has
        // a pk id blocks.
        if (!mInviteFinished && mSendPkId != null) {
            MLog.info(TAG, "an invite is pending: %s", mSendPkId)
            return
        }
        mCurrSendGameInfo = info
        // Marked in flight before the request; the no-service path below undoes it.
        mInviteFinished = false
        val service = ServiceManagerProxy.getService(IGameInviteService::class.java)
        if (service == null) {
            mInviteFinished = true
            return
        }
        // Drops a template left from an earlier game when this game has no multi mode.
        if (!TeamModeHelper.isMultiMode(info)) mSendModeTemplate = 0
        // A picked team mode goes through the team-invite service (answered by IMTeamGameListener).
        if (mSendModeTemplate > 0) {
            service.gameTeamInviteService.teamImInviteReq(info, mSendModeTemplate, AccountUtil.getUid(), mTargetUid, teamListener)
        } else {
            service.pkGameInviteService.pkGameImPkReq(info, AccountUtil.getUid(), mTargetUid, mPkListener)
        }
        // Fires once the request is handed to the service, not when the server answers.
        callback?.sendInviteSucceed()
    }

    /** Once my cancel is answered, sends the current game again. */
    fun sendInviteAfterCancel() {
        val info = mCurrSendGameInfo ?: return
        // Clears the pending state first; otherwise sendInvite would refuse because an invite is
        // still pending.
        mInviteFinished = true
        mSendPkId = null
        sendInvite(info)
    }

    /** Cancels my pending invite; true when there was one. */
    fun stopAllGameInvite(): Boolean {
        // With nothing pending, no cancel message goes to the peer.
        if (mInviteFinished || mSendPkId == null) return false
        cancelSendInvite()
        return true
    }

    override fun cancelSendInvite() {
        val pkId = mSendPkId ?: return
        val info = mCurrSendGameInfo
        // The cancel reaches the peer as a game message carrying the pending pk id.
        val model = GameMessageModel()
        model.type = 3
        model.pkId = pkId
        model.toUserId = mTargetUid
        model.gameId = info?.gid
        model.fromUserId = AccountUtil.getUid()
        // Sent on a worker. mvpContext may be gone by then, hence the safe calls.
        YYTaskExecutor.execute { mvpContext?.imInputVm?.sendGameInfo(model) }
        ServiceManagerProxy.getService(IGameInviteService::class.java)?.removeGameInvite(pkId)
        // Runs while mSendPkId still holds the id, so removeGameCardMsg treats it as my invite and
        // resets the input state.
        removeGameCardMsg(info, pkId)
        mSendPkId = null
        mInviteFinished = true
    }

    /** Removes every game card of this chat. */
    fun removeAllGameCardMsg() {
        // A null pk id matches every card.
        cardRows(null).forEach { mvpContext.imMsgVm.deleteDBMsg(it.message) }
    }

    override fun setInvitePkIdAndGameId(pkId: String?, gameId: String?) {
        mSendPkId = pkId
        // The game is looked up only when the server names a different one. An unknown id leaves
        // it null.
        if (gameId != null && mCurrSendGameInfo?.gid != gameId) {
            mCurrSendGameInfo = ServiceManagerProxy.getService(IGameInfoService::class.java)?.getGameInfoByGid(gameId)
        }
    }

    /** The source of a sent invite is carried in its message; nothing here keeps it per pk id. */
    override fun addPkIdFromMsg() {}

    override fun addPkIdFromMsg(pkId: String?, source: Int) {
        // The source is not kept; only the pk id is remembered.
        pkId ?: return
        mReceivePkId = pkId
    }

    override fun addPkIdWithPrecipitationSource() {
        mPrecipitationSource = 0
    }

    override fun addPkIdWithPrecipitationSource(pkId: String?) {
        pkId?.let { mReceivePkId = it }
    }

    override fun sendInviteSuccess(gameInfo: GameInfo?, pkId: String?, modeInfo: String?) {
        // Stamped with the local clock. The mode name falls back to the name of the picked
        // template.
        insertGameCardMsg(gameInfo, pkId, System.currentTimeMillis(),
            modeInfo ?: TeamModeHelper.getModeInfoById(gameInfo, mSendModeTemplate), null, mTargetUid, 1)
    }

    override fun removeGameCardMsg(gameInfo: GameInfo?, pkId: String?) {
        // My invite's card goes when it is refused, cancelled or out of date: it is no longer pending.
        if (pkId != null && pkId == mSendPkId) {
            setIsHiddenFinish(true)
            mCurrSendGameInfo?.let { mvpContext.imInputVm.setSendInviteState(it) }
        }
        cardRows(pkId).forEach { mvpContext.imMsgVm.deleteDBMsg(it.message) }
    }

    override fun insertGameCardMsg(gameInfo: GameInfo?, pkId: String?, serverTime: Long, gameModeName: String?,
                                   extendInfo: Map<String, Any>?, fromUid: Long, pkState: Int) {
        gameInfo ?: return
        val me = ServiceManagerProxy.getService(IUserInfoService::class.java)?.getUserInfo(AccountUtil.getUid())
        val data = ChatMessageDataGenerator.generateGameCardData(gameInfo, pkId, serverTime, gameModeName ?: "",
            extendInfo, fromUid, pkState, me?.avatar ?: "", mTargetUid, null)
        // State 2 also stores the invite in reserve3, which receivedInvite reads to offer accept
        // and refuse.
        if (pkState == 2) {
            pkId?.let { mReceivePkId = it }
            // The peer's invite as its invite row keeps it, with the team mode's template.
            data.message.reserve3 = JsonParser.toJson(GameMsgBean().also {
                it.gameId = gameInfo.gid
                it.pkId = pkId
                // Whatever setInviteAcceptMultiMode last stored. 0 makes answerInvite take the PK
                // path.
                it.gameTemplate = mAcceptMultiMode
            })
        }
        mvpContext.imMsgVm.addDBMsg(data.message)
    }

    override fun setIsHiddenFinish(finish: Boolean) {
        mInviteFinished = finish
        // Finishing also forgets the pk id, so later card removals no longer match it.
        if (finish) mSendPkId = null
    }

    override fun showGameInviteTips(opr: Int, isSelf: Boolean, isTimeout: Boolean) {
        val text = GameTipsUtils.getTips2(opr, isSelf, isTimeout)
        // Combinations with no tip text show nothing.
        if (!text.isNullOrEmpty()) mvpContext.imPublicScreenVM.sendLocalMsgSuccess(text)
    }

    override fun setInviteAcceptMultiMode(gameTemplate: Int) {
        mAcceptMultiMode = gameTemplate
    }

    override fun onReportGameEvent(event: String, gameInfo: GameInfo?, pkId: String?) {
        HiidoStatis.reportEvent(HiidoEvent.obtain().eventId("20028013").put("function_id", event)
            .put("gid", gameInfo?.gid ?: "").put("pk_id", pkId ?: ""))
    }

    override fun getReceiveGamePkId(): String = mReceivePkId

    override fun getGameInfo(): GameInfo =
        mCurrSendGameInfo ?: GameInfo(mvpContext.mMsgBundle.getGameId(), "", "", 0)

    /** The game card rows (type 55) of invite [pkId], or all of them when null. */
    private fun cardRows(pkId: String?): List<ChatMessageData> =
        mvpContext.imPublicScreenVM.imList.filterIsInstance<ChatMessageData>().filter {
            // Each card's extra is parsed on every call. A card whose extra does not parse matches
            // only when pkId is null.
            it.message?.msgType == 55 && (pkId == null ||
                JsonParser.parseJsonObject(it.message.extra, ImGameCardInfo::class.java)?.mPkId == pkId)
        }

    /**
     * Answers the peer's [invite]; PkGameListener (a team mode: IMTeamGameListener, as the push
     * toast answers it) starts the game or tells the peer of the refusal.
     */
    fun answerInvite(invite: GameMsgBean, accept: Boolean) {
        val service = ServiceManagerProxy.getService(IGameInviteService::class.java) ?: return
        // A template above 0 is a team invite and is answered through the team service.
        if (invite.gameTemplate > 0) {
            service.gameTeamInviteService.teamImInviteAccept(invite.gameId, invite.gameTemplate, invite.pkId, accept,
                mTargetUid, teamListener)
        } else {
            val me = ServiceManagerProxy.getService(IUserInfoService::class.java)?.getUserInfo(AccountUtil.getUid())
            val req = IMPKAcceptReqBean.newBuilder().pk_id(invite.pkId).accept(accept).my_sex(me?.sex ?: 0)
                .my_nick(me?.nick ?: "").my_pic_url(me?.avatar ?: "").build()
            service.pkGameInviteService.pkGameImPkAcceptReq(req, mPkListener)
        }
        // Dropped from the service's pending invites whether accepted or refused.
        service.removeGameInvite(invite.pkId)
    }

    /** The peer's invite that a row holds in reserve3 (type 19, or a type 55 card), else null. */
    fun receivedInvite(bean: ImMessageDBBean): GameMsgBean? =
        if (bean.isSendByMe || (bean.msgType != 19 && bean.msgType != 55)) null
        else JsonParser.parseJsonObject(bean.reserve3, GameMsgBean::class.java)?.takeIf { it.pkId != null }

    /**
     * When a PK game with the peer ends, it waits for the chat's result cards as a finished game
     * (state 0); the game reports no scores here.
     */
    private val mGameLife = object : GameLifeWrapper() {
        override fun onGameExited(playContext: GamePlayContext, exitReason: Int) {
            // Only PK games that include the peer count.
            if (playContext !is PkGamePlayContext || !playContext.hasUser(mTargetUid)) return
            val me = AccountUtil.getUid()
            // Both uids are listed as the players, mine first.
            GameStateManager.setGameResult(me, mTargetUid, 0, 0, 0, listOf("$me", "$mTargetUid"))
        }
    }

    override fun onDestroy() {
        ServiceManagerProxy.getService(IGameInviteService::class.java)?.let {
            it.unregisterImGameInviteListener(inviteListener)
            it.gameTeamInviteService.unRegisterImTeamGameListener(teamListener)
        }
        ServiceManagerProxy.getService(IGameCenterService::class.java)?.unregisterGameLifecycle(mGameLife)
        // An invite still pending when the page closes is cancelled, so the peer gets the cancel
        // message.
        stopAllGameInvite()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "IMGameVM"
    }
}
