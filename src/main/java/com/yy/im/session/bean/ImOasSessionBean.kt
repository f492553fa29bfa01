package com.yy.im.session.bean

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.oas.OfficialAccountsDb
import com.yy.hiyo.im.Utils

/**
 * An official account message that arrived for the chat list or a toast: the account with its
 * messages (the newest first), the sender uid, the push source, the account type (SAType) and,
 * for game accounts, the game id.
 */
data class ImOasSessionBean(
    val oasDb: OfficialAccountsDb,
    val fromUid: Long,
    val pushSource: String?,
    val saType: Int,
    val gid: String?
)

/** Message type of an official account message in the chat list. */
private const val MSG_TYPE_OFFICIAL_ACCOUNT = 45

/**
 * The newest message of the account as a chat-list message: reserve1 the account id, reserveInt1
 * the account type, reserve5 the game id, extra the message id, reserve4 the text and reserve3
 * the payload.
 */
fun transOasToMsgDb(bean: ImOasSessionBean): ImMessageDBBean {
    val db = ImMessageDBBean()
    val msg = bean.oasDb.msgs.firstOrNull()
    val myUid = AccountUtil.getUid()
    db.msgType = MSG_TYPE_OFFICIAL_ACCOUNT
    db.sessionId = Utils.getSessionId(myUid, bean.fromUid)
    db.uid = bean.fromUid
    db.toUserId = myUid
    db.isSendByMe = false
    db.sendTime = System.currentTimeMillis()
    db.clientSendTime = db.sendTime
    db.reserve1 = bean.oasDb.said
    db.reserveInt1 = bean.saType
    db.reserve5 = bean.gid ?: ""
    db.extra = msg?.msgId ?: ""
    db.content = msg?.text ?: ""
    db.reserve4 = msg?.text ?: ""
    db.reserve3 = msg?.payload ?: ""
    db.jumpUrl = msg?.jumpUrl ?: ""
    return db
}
