package com.yy.im.session.bean

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.oas.OfficialAccountsDb
import com.yy.hiyo.im.Utils

/**
 * A message of an official account pushed to the user: the account with its new messages, the
 * sender uid, the push source, the account's sub-account type (SAType) and the server's send time.
 */
data class ImOasSessionBean(
    val oasDb: OfficialAccountsDb?,
    val fromUid: Long,
    val pushSource: String,
    val saType: Int,
    val sendTime: Long
)

/**
 * The official-account message as the session presenters read it (msgType 45): reserve1 the
 * sub-account id, reserveInt1 its type, reserve3 its avatar, content and reserve4 the text, extra
 * the message id, opened in the official-account window (jump type 2).
 */
fun transOasToMsgDb(bean: ImOasSessionBean): ImMessageDBBean {
    val db = ImMessageDBBean()
    val oas = bean.oasDb
    val msg = oas?.msgs?.firstOrNull()
    /**
     * The id comes from a fixed argument, so all official-account messages share one session,
     * whatever the account.
     */
    db.sessionId = Utils.getOfficialAccountSessionId("")
    db.msgType = 45
    db.uid = bean.fromUid
    /**
     * Addressed to the signed-in user and marked as received, not sent.
     */
    db.toUserId = AccountUtil.getUid()
    db.isSendByMe = false
    db.sendTime = bean.sendTime
    /**
     * Both times are the server's send time, since there is no client send here.
     */
    db.clientSendTime = bean.sendTime
    /**
     * Missing account or message fields become "" rather than null, so no field here is left null.
     */
    db.reserve1 = oas?.said ?: ""
    db.reserveInt1 = bean.saType
    db.reserve3 = oas?.avatar ?: ""
    db.reserve5 = ""
    db.content = msg?.text ?: ""
    db.reserve4 = msg?.text ?: ""
    db.extra = msg?.msgId ?: ""
    db.jumpUrl = msg?.jumpUrl ?: ""
    db.jumpType = 2
    return db
}
