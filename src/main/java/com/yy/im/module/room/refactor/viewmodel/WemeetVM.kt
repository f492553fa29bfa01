/*
 * Adds a match-time message to the conversation's message list. On the initial batch from the
 * message view model, it looks up a stored match record for the partner. If there is none and the
 * chat was opened from Wemeet, it builds the message from the partner's profile instead. The built
 * message is kept in matchTimeData and inserted into every later batch as well.
 */
package com.yy.im.module.room.refactor.viewmodel

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.MyBox
import com.yy.appbase.data.WeMeetMatchesDBBean
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel
import com.yy.im.chatim.IMsgRecvListener
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.utils.ChatMessageDataGenerator

class WemeetVM : IMViewModel(){
    /**
     * Null until a lookup has built a message; once set, it is reused for every batch that
     * follows.
     */
    private var matchTimeData: ChatMessageData? = null

    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)

        mvpContext.imMsgVm.addMsgRecvListener(object : IMsgRecvListener {
            override fun onRecvMsgList(imList: MutableList<IIMdata>, init: Boolean) {
                if (init) {
                    // Only the initial batch starts the database lookup; later batches rely on the
                    // cached message.
                    queryWemeetMatchTimeInfo(mTargetUid, imList)
                }

                matchTimeData?.let {
                    onAddMatchTimeMessage(it, imList)
                }
            }

        })
    }

    fun queryWemeetMatchTimeInfo(targetUid: Long, imList: MutableList<IIMdata>) {
        val service = serviceManager.getService(IDBService::class.java)
        val box = service.boxForCurUser(WeMeetMatchesDBBean::class.java)
        // Without a box for the current user, no message is made.
        if (box != null) {
            box.getItemByIndex(targetUid, object : MyBox.IGetItemsCallBack<Any> {
                override fun onLoaded(datas: ArrayList<Any>?) {
                    if (!datas.isNullOrEmpty()) {
                        // Only the first stored item is used, and only if it is a
                        // WeMeetMatchesDBBean.
                        datas[0]?.let {
                            if (it is WeMeetMatchesDBBean) {
                                val matchTimeMessage = ChatMessageDataGenerator.generateMathTimeMessage(
                                        AccountUtil.getUid(), targetUid,
                                        it.getNick(), it.getTime()
                                )
                                matchTimeData = ChatMessageData(matchTimeMessage)
                                onAddMatchTimeMessage(ChatMessageData(matchTimeMessage), imList)
                            }
                        }
                    } else {
                        // 无匹配记录但从weme进入聊天界面时，用对方的信息生成匹配时间消息
                        if (mvpContext.mMsgBundle.isFromWemeet) {
                            // If the partner's profile is not available, no message is made. This
                            // path passes no match time to the generator.
                            ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(mTargetUid)?.let {
                                val matchTimeMessage = ChatMessageDataGenerator.generateMathTimeMessage(
                                        AccountUtil.getUid(), targetUid,
                                        it.nick)
                                matchTimeData = ChatMessageData(matchTimeMessage)
                                onAddMatchTimeMessage(ChatMessageData(matchTimeMessage), imList)
                            }
                        }
                    }
                }
            })
        }
    }

    fun onAddMatchTimeMessage(message: ChatMessageData, imList: MutableList<IIMdata>) {
        // An empty list gets no message. Otherwise it goes at index 1, after the first entry; for
        // a one-item list that is the end.
        if (imList.isEmpty()) {
            return
        }

        imList.add(1, message)
    }

}
