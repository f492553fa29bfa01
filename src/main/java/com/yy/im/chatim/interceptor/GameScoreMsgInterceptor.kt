/*
 * Adds game-result and score cards to a chat's first loaded message list, using the state that
 * GameStateManager holds for the current user and mTargetUid. showGameScoreCard reads the state
 * and both scores, adds the result card, then the score card, and only then resets
 * GameStateManager, so the cards are built from the state before it is cleared. Each added card
 * goes to the end of the passed list and, when it has a DB bean, is also stored through
 * imMsgVm.addDBMsg. Both cards are skipped when the message bundle's getBlockGameResult is true.
 */
package com.yy.im.chatim.interceptor

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMsgRecvListener
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.GameStateManager
import com.yy.im.module.room.refactor.callback.IGameVmCallback
import com.yy.im.module.room.utils.ChatMessageDataGenerator
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/**
 * 游戏结果相关消息拦截器
 *
 */
class GameScoreMsgInterceptor(private val mvpContext: IMContext, private val mTargetUid: Long, private val callback: IGameVmCallback) : IMsgRecvListener  {
    override fun onRecvMsgList(imList: MutableList<IIMdata>, init: Boolean) {
        super.onRecvMsgList(imList, init)
        // The page opened after a game with the peer shows its result.
        if (init) {
            showGameScoreCard(imList)
        }
    }

    companion object{
        /**
         * Tag shared by every log line in this interceptor.
         */
        const val TAG = "GameMsgInterceptor"
    }

    /**
     * 展示游戏结算卡片和分数数据展示
     */
    fun showGameScoreCard(imList: MutableList<IIMdata>) {
        var mMyScore = GameStateManager.mMyScore
        var mFriendScore = GameStateManager.mFriendScore
        // A negative state means no result card, and a state of zero or less means no score card.
        // For example, state 0 still adds the result card but skips the score card.
        val gameSate = GameStateManager.getGameState(AccountUtil.getUid(), mTargetUid)
        MLog.info(TAG, "showGameScoreCard state:%d myScore:%d, otherScore:%d", gameSate, mMyScore, mFriendScore)

        // 更新游戏结果卡片消息
        updateGameCardMsg(gameSate, imList)

        // 更新游戏分数卡片消息
        checkScoreUpdate(gameSate, mMyScore, mFriendScore, imList)

        //消息处理完成后重置所有状态
        GameStateManager.resetState()
    }


    /**
     * 构造游戏结果卡片消息数据，并通知界面进行展示
     */
    private fun updateGameCardMsg(gameSate: Int, imList: MutableList<IIMdata>) {
        // Only negative states stop here, so a state of 0 still goes on to build a card.
        if (gameSate < 0) {
            MLog.info(TAG, "updateGameCardMsg gameSate: %s", gameSate)

            return
        }

        // 判断service 是否存在，不存在不展示卡片
        if (null == ServiceManagerProxy.getServiceManager()?.getService(IGameInfoService::class.java)) {
            MLog.info(TAG, "updateGameCardMsg service null")
            return
        }

        // 判断game 的 blockGameResult
        if (mvpContext.mMsgBundle.getBlockGameResult()) {
            MLog.info(TAG, "updateGameCardMsg ignore, blockGameResult")

            return
        }

        val friends = GameStateManager.getFriends()
        val avatarList = ArrayList<String?>(2)
        if (friends.contains("" + mTargetUid)) {
            avatarList.add(mvpContext.imUserInfoVM.mTargetUserInfo?.avatar ?: "")
        }

        if (friends.contains("" + AccountUtil.getUid())) {
            avatarList.add(mvpContext.imUserInfoVM.mMyUserInfo?.avatar ?: "")
        }
        // The card's own avatar comes from IUserInfoService rather than from imUserInfoVM.
        var mMyUserInfo: UserInfoKS = ServiceManagerProxy.getService(IUserInfoService::class.java)
            .getUserInfo(AccountUtil.getUid())

        // The game is looked up by the bundle's game id, and without a match no card is added.
        val gameInfo = ServiceManagerProxy.getServiceManager()?.getService(
            IGameInfoService::class.java
        )?.getGameInfoByGid(mvpContext.mMsgBundle.getGameId())

        if (gameInfo == null) {
            return
        }

        val chatMessageData = ChatMessageDataGenerator.generateGameCardData(
            gameInfo,
            callback.getReceiveGamePkId(),
            System.currentTimeMillis(),
            "",
            null,
            AccountUtil.getUid(),
            gameSate,
            mMyUserInfo.avatar,
            mTargetUid
        )

        chatMessageData.message.isSendByMe = true
        // The card goes at the end of the list that the caller received.
        imList.add(chatMessageData)
        val dbBean = chatMessageData.messageDBBean
        if (null != dbBean) {
            mvpContext.imMsgVm.addDBMsg(dbBean)
        }
    }


    /**
     * 有分数时移除旧的分数消息并插入最新的分数消息
     */
    private fun checkScoreUpdate(
        gameState: Int,
        currentScore: Int,
        currentFriendScore: Int,
        recMsgList: MutableList<IIMdata>
    ) {
        // Because && binds tighter than ||, this returns when the state is 0 or less, or when both
        // scores are 0 or less. For example, state 1 with scores 0 and 3 goes on, while state 1
        // with 0 and 0 returns.
        if (gameState <= 0 || currentScore <= 0 && currentFriendScore <= 0) {
            MLog.info(
                TAG, "checkScoreUpdate ignore, gameState: "
                        + gameState + ", currentScore: " + currentScore + ", " + "friendScore: " + currentFriendScore
            )
            return
        }

        //游戏消息设置block，不显示游戏结果，即使有分数也不显示
        if (mvpContext.mMsgBundle.getBlockGameResult()) {
            MLog.info(TAG, "checkScoreUpdate ignore, blockGameResult")

            return
        }

        // 避免展示壳子收到多个分数消息，只保留最新的一条，把之前多余的都删除掉——分数为0的情况，会有多次分数信息
        val iterator: MutableIterator<IIMdata> = recMsgList.iterator()
        while (iterator.hasNext()) {
            val chatMessageData: IIMdata = iterator.next()
            // 56 为游戏分数消息类型
            if (chatMessageData.messageDBBean != null && chatMessageData.messageDBBean.msgType == 56) {
                mvpContext.imMsgVm.deleteDBMsg(chatMessageData.messageDBBean)
                iterator.remove()
            }
        }
        // After the clean-up, exactly one fresh score card is left in the list.
        insertScoreMsg(currentScore, currentFriendScore,recMsgList)
    }


    /**
     * 插入分数卡片消息并上报展示事件
     */
    private fun insertScoreMsg(
        currentScore: Int,
        currentFriendScore: Int, recyMsgList: MutableList<IIMdata>
    ) {

        // The game comes from the view-model callback here, while the result card looks it up by
        // game id.
        val gameInfo: GameInfo = callback.getGameInfo()
       MLog.info(TAG, "checkScoreUpdate mTargetUid:%d", mTargetUid)

        var mMyUserInfo= ServiceManagerProxy.getService(IUserInfoService::class.java)
            .getUserInfo(AccountUtil.getUid())
        // Both avatars come from IUserInfoService, and the generator gets the current user's
        // avatar first.
        var mTargetUserInfo= ServiceManagerProxy.getService(IUserInfoService::class.java)
            .getUserInfo(mTargetUid)
        val chatMessageData: ChatMessageData = ChatMessageDataGenerator.generateGameScoreData(
            gameInfo,
            callback.getReceiveGamePkId(),
            System.currentTimeMillis(),
            mTargetUid, mMyUserInfo.avatar, mTargetUserInfo.avatar, currentScore, currentFriendScore
        )

        recyMsgList.add(chatMessageData)

        val dbBean = chatMessageData.messageDBBean

        if (null != dbBean) {
            mvpContext.imMsgVm.addDBMsg(dbBean)
        }

        // One show event is reported for each score card inserted.
        HiidoStatis.reportEvent(
            HiidoEvent.obtain()
                .eventId("20023799")
                .put("function_id", "score_pop_show")
        )
    }

    /**
     * Single messages get no game-card handling, because the cards are added only for the initial
     * list.
     */
    override fun onRecvMsgItem(imList: MutableList<IIMdata>, msg: IIMdata) {
        super.onRecvMsgItem(imList, msg)


    }

}
