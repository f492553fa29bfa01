/*
 * Shows or hides a bar in the chat page's placeholder, depending on whether the peer is in a room.
 * Construction inflates the hidden bar and registers with the window dispatcher. Each
 * onWindowShown asks the user-info service for the peer's online status. The reply goes to update,
 * which stores the room id and sets the bar. A tap reads that stored id in enterChannel.
 */
package com.yy.im.module.room.inchannel

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.IQueryOnlineCallBack
import com.yy.appbase.data.UserOnlineDBBean
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.IRoomService
import com.yy.im.R
import com.yy.im.module.room.lifecycle.ImWindowEventDispatcher
import com.yy.im.ui.widget.PlaceHolderView

/**
 * The "peer is in a channel" bar of the chat page: each time the window shows, asks the peer's
 * online state; when the peer is in a room, shows the bar, and a tap enters that room.
 */
class InChannelPresenter(
    private val placeHolder: PlaceHolderView,
    private val targetUid: Long,
    dispatcher: ImWindowEventDispatcher
) : ImWindowEventDispatcher.IWindowEventListener {
    /**
     * The bar starts GONE, so nothing shows until a status reply says the peer is in a room.
     * setPadding takes pixels.
     */
    private val barView = TextView(placeHolder.context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(24, 12, 24, 12)
        visibility = View.GONE
    }
    /**
     * Written only by update and read only on a tap; null means the bar is hidden and a tap does
     * nothing.
     */
    private var channelId: String? = null

    init {
        placeHolder.inflate(barView)
        barView.setOnClickListener { enterChannel() }
        // Registering makes the status query run on every show of the window, so the bar refreshes
        // whenever the page comes back.
        dispatcher.addListener(this)
    }

    override fun onWindowShown(window: AbstractWindow) {
        // Without the user-info service no query is made and the bar keeps its last state.
        val service = ServiceManagerProxy.getService(IUserInfoService::class.java) ?: return
        service.getOnlineStatus(arrayListOf(targetUid), object : IQueryOnlineCallBack {
            override fun onSuccess(list: List<UserOnlineDBBean>?) {
                // The reply may be null or hold other users; only the entry whose uid equals
                // targetUid counts, otherwise update(null) hides the bar.
                update(list?.firstOrNull { it.uid == targetUid })
            }
        })
    }

    private fun update(status: UserOnlineDBBean?) {
        // Example: a status with isInRoom true but an empty channelId gives false, so the bar
        // hides and channelId becomes null.
        val inRoom = status != null && status.isInRoom && !status.channelId.isNullOrEmpty()
        // inRoom is true only when status is non-null, so this !! cannot throw.
        channelId = if (inRoom) status!!.channelId else null
        barView.text = if (inRoom) ResourceUtils.getString(R.string.im_peer_in_channel) else ""
        barView.visibility = if (inRoom) View.VISIBLE else View.GONE
    }

    private fun enterChannel() {
        val cid = channelId ?: return
        ServiceManagerProxy.getService(IRoomService::class.java)?.enterRoom(EnterParam.of(cid).entry(6).build())
    }
}
