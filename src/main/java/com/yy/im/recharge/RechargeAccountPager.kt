/*
 * Builds the recharge account chat page in code as a vertical stack: title bar, banner holder,
 * message list and tab holder. The message list is an adapter over mData, which is filled from the
 * store through the callback's history query. Each reported receive reloads the whole history.
 * Sends are appended locally, and updates replace the matching row in place.
 */
package com.yy.im.recharge

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.R
import com.yy.im.chatim.OfficialContext
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.IMessageOperationListener
import com.yy.im.module.room.callback.IMsgUIBaseCallback
import com.yy.im.module.room.utils.OfficialAdapterHelper
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The page of the recharge account chat: title bar, pay-level banner holder, the messages (rows of
 * the official chat) and the tab bar holder. The messages come from the store through the
 * controller (onLoadHistoryMessageData) and follow new, sent and updated messages.
 */
class RechargeAccountPager(
    context: Context,
    private val callback: IMsgUIBaseCallback,
    private val targetUid: Long,
    officialContext: OfficialContext
) : YYLinearLayout(context) {
    /**
     * Both holders are empty containers that the page's owner fills.
     */
    val mBannerHolder = FrameLayout(context)
    val mTabHolder = FrameLayout(context)
    private val mList = RecyclerView(context)
    private val mAdapter = MultiTypeAdapter()
    /**
     * This is the same list object as the adapter's items, so every change to it must be followed
     * by an adapter notify call.
     */
    private val mData = ArrayList<ChatMessageData>()

    init {
        orientation = VERTICAL
        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        // The back button is a square as tall as the bar.
        val barHeight = ResolutionUtils.dip2Px(48f)
        val back = YYTextView(context)
        back.setText(R.string.im_list_window_back)
        back.gravity = Gravity.CENTER
        back.setOnClickListener { callback.onBackButtonPressed(it) }
        bar.addView(back, LinearLayout.LayoutParams(barHeight, barHeight))
        val title = YYTextView(context)
        // The title is read once. It stays empty if the user service or the user's info is missing
        // at this point.
        title.text = ServiceManagerProxy.getService(IUserInfoService::class.java)?.getUserInfo(targetUid)?.nick ?: ""
        bar.addView(title)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, barHeight))
        addView(mBannerHolder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // Row holders are registered before items are set, so every message type has a holder when
        // the first bind happens.
        OfficialAdapterHelper().registerHolder(mAdapter, officialContext)
        mAdapter.items = mData
        mList.layoutManager = LinearLayoutManager(context)
        mList.adapter = mAdapter
        // A height of zero with weight 1 makes the list take the space left between the banner and
        // tab holders.
        addView(mList, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(mTabHolder, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Loading runs last, after the adapter is attached, so the result can be shown at once.
        loadHistory()
    }

    /**
     * The session is keyed by the current user and the target, so a change of account reads
     * another session.
     */
    private fun sessionId() = Utils.getSessionId(AccountUtil.getUid(), targetUid)

    private fun loadHistory() {
        // Each successful query replaces the whole list and scrolls to its end.
        callback.onLoadHistoryMessageData(sessionId(), object : IMessageOperationListener.IMessageDbOperationListener {
            override fun onQueryHistorySuccess(list: List<ChatMessageData>) {
                mData.clear()
                mData.addAll(list)
                mAdapter.notifyDataSetChanged()
                scrollToBottom()
            }
        })
    }

    private fun scrollToBottom() {
        // Skipped when the list is empty, where size minus one would be -1.
        if (mData.isNotEmpty()) {
            mList.scrollToPosition(mData.size - 1)
        }
    }

    /** New messages arrived in the store: the list is read again. */
    fun onReceiveMessage() {
        // New messages are not appended here; the full history is queried again.
        loadHistory()
    }

    /** A message of this chat is being sent. */
    fun onSendingMessage(message: ImMessageDBBean) {
        // The sending message is appended locally and is replaced by the stored copy on the next
        // reload.
        mData.add(ChatMessageData(message))
        mAdapter.notifyItemInserted(mData.size - 1)
        scrollToBottom()
    }

    /** A shown message changed (e.g. its send state). */
    fun onUpdateMessage(message: ImMessageDBBean) {
        // Matches the same object, or an equal id only when that id is nonzero, so two unsaved
        // messages with id 0 are not confused.
        val index = mData.indexOfFirst { it.message === message || (it.message.id != 0L && it.message.id == message.id) }
        if (index >= 0) {
            mData[index] = ChatMessageData(message)
            mAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Returns a copy, so the caller cannot change the adapter's list.
     */
    fun getMsgData(): MutableList<IIMdata> = ArrayList<IIMdata>(mData)
}
