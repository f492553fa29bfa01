/*
 * Supplies the session presenter for channel entrance sessions. Both configs are built once per
 * instance and returned unchanged, and the user uid is read straight from the session. Each time
 * the page shows, the base handling runs first, and then the channel activity service is asked to
 * fetch the plan activities the user has joined.
 */
package com.yy.im.session.presenter

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.channel.base.service.channelpartyactivity.IChannelActivityService
import com.yy.im.model.ChannelEntranceMsg
import com.yy.im.model.ChannelEntranceSession
import com.yy.im.model.ChatSession
import com.yy.im.session.bean.SessionClzConfig
import com.yy.im.session.bean.SessionConfig

class ChannelActivityPresenter : BaseSessionPresenter() {
    private val mSessionConfig = SessionConfig(0, 0)
    private val mSessionClzConfig = SessionClzConfig(
        9,
        ChannelEntranceMsg::class.java,
        ChannelEntranceSession::class.java
    )

    override fun getSessionConfig(): SessionConfig {
        return mSessionConfig
    }

    override fun getUserUid(session: ChatSession<*>): Long {
        return session.uid
    }

    override fun getSessionClzConfig(): SessionClzConfig {
        return mSessionClzConfig
    }

    override fun onPageShow() {
        super.onPageShow()
        // The safe call skips the fetch when the service lookup returns null.
        ServiceManagerProxy.getService(IChannelActivityService::class.java)
            ?.fetchMyJoinChannelPlanActivity()
    }
}
