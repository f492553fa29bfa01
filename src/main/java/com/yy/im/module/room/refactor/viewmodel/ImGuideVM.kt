package com.yy.im.module.room.refactor.viewmodel

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.data.AccessRecordDbBean
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.IDBService
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel
import com.yy.im.chatim.IMsgRecvListener
import com.yy.im.model.ChatMessageData
import com.yy.im.module.whohasseenme.RecommendGameModel

/**
 * The chat page's guides: in a chat with someone who has seen me (in my visit records), once the
 * messages first load, a card with the game the server recommends for a PK with them.
 */
class ImGuideVM : IMViewModel() {

    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)
        mvpContext.imMsgVm.addMsgRecvListener(object : IMsgRecvListener {
            override fun onRecvMsgList(imList: MutableList<IIMdata>, init: Boolean) {
                // Only the first history load of the page passes init as true, so the card is
                // added at most once per page.
                if (init) recommendGameToVisitor()
            }
        })
    }

    private fun recommendGameToVisitor() {
        // With no DB service or no box for the current user, no card is shown.
        val box = getServiceManager().getService(IDBService::class.java)
            ?.boxForCurUser(AccessRecordDbBean::class.java) ?: return
        box.getAll { records ->
            if (records.orEmpty().none { it.uid == mTargetUid }) return@getAll
            RecommendGameModel.getRecommendGame(mTargetUid, object : ICommonCallback<String> {
                override fun onSuccess(data: String?, vararg ext: Any?) {
                    // No card when the server names no game.
                    if (data.isNullOrEmpty()) return
                    val now = System.currentTimeMillis()
                    // A local row of type 61, the recommended-game card (GameRecommendHolder).
                    val bean = ImMessageDBBean().apply {
                        uid = mTargetUid
                        msgType = 61
                        gameId = data
                        sendTime = now
                        clientSendTime = now
                        sessionId = Utils.getSessionId(AccountUtil.getUid(), mTargetUid)
                    }
                    // The card is added to the page list only and is never stored in the box, so a
                    // later loadHistory does not bring it back.
                    mvpContext?.imMsgVm?.addChatMsgHistory(ChatMessageData(bean))
                }

                // A failed request adds no card.
                override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {}
            })
        }
    }
}
