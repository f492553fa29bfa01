/*
 * Shows an official account's chat page. The window wraps a pager and records where each touch
 * goes down, while the pager builds a title bar, a message list and an input row. History is read
 * through the callback for the session of the current user and the target, and each answer
 * replaces the whole list. Messages that are sent, updated or deleted are applied to that same
 * list in place. Sending, picking images and loading go out through IOfficialMsgUiCallback, so the
 * page itself keeps only the rows it shows.
 */
package com.yy.im.module.room

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.widget.EditText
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
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.R
import com.yy.im.chatim.OfficialContext
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.callback.IOfficialMsgUiCallback
import com.yy.im.module.room.utils.OfficialAdapterHelper
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The chat page of an official account: its messages (rows of OfficialAdapterHelper) and an
 * input to write to it. Keeps where the last touch went down, for the message menu.
 */
class OfficialMessageWindow(
    context: Context,
    callBacks: UICallBacks,
    userListener: IUserOperationListener,
    callback: IOfficialMsgUiCallback,
    targetUid: Long,
    officialContext: OfficialContext
) : DefaultWindow(context, callBacks, "OfficialMessage") {

    /**
     * Public so the page's owner can pass message events straight to the pager.
     */
    val pager = OfficialMessagePager(context, callback, targetUid, officialContext)
    /**
     * Raw screen coordinates of the last ACTION_DOWN; they stay 0 until the first touch.
     */
    private var mTouchDownX = 0
    private var mTouchDownY = 0

    init {
        baseLayer.addView(pager)
    }

    fun getTouchDownX(): Int = mTouchDownX

    fun getTouchDownY(): Int = mTouchDownY

    /**
     * The position is stored before the event is passed on, so a child's handler for this same
     * gesture already reads the new coordinates.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            mTouchDownX = ev.rawX.toInt()
            mTouchDownY = ev.rawY.toInt()
        }
        return super.dispatchTouchEvent(ev)
    }
}

/** The official chat's title, message list and input. */
class OfficialMessagePager(
    context: Context,
    private val callback: IOfficialMsgUiCallback,
    private val targetUid: Long,
    officialContext: OfficialContext
) : YYLinearLayout(context) {
    private val mList = RecyclerView(context)
    private val mAdapter = MultiTypeAdapter()
    private val mData = ArrayList<ChatMessageData>()
    private val mInput = EditText(context)

    init {
        orientation = VERTICAL
        val barHeight = ResolutionUtils.dip2Px(48f)
        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        val back = YYTextView(context)
        back.setText(R.string.im_list_window_back)
        back.gravity = Gravity.CENTER
        back.setOnClickListener { callback.onBackButtonPressed(it) }
        bar.addView(back, LayoutParams(barHeight, barHeight))
        val title = YYTextView(context)
        // The title is taken once from the cached profile and is not refreshed; it is empty when
        // the profile is not cached or the service is missing.
        title.text = ServiceManagerProxy.getService(IUserInfoService::class.java)?.getUserInfo(targetUid)?.nick ?: ""
        bar.addView(title)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, barHeight))

        // Holders are registered before the items are set and the adapter is attached, so every
        // row type has a binder.
        OfficialAdapterHelper().registerHolder(mAdapter, officialContext)
        // The adapter holds this same list, so each change to mData below is followed by a
        // matching notify call.
        mAdapter.items = mData
        mList.layoutManager = LinearLayoutManager(context)
        mList.adapter = mAdapter
        // A height of 0 with weight 1 lets the list fill the space between the bar and the input
        // row.
        addView(mList, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        val inputRow = LinearLayout(context)
        inputRow.gravity = Gravity.CENTER_VERTICAL
        val photo = YYTextView(context)
        photo.setText(R.string.im_official_photo)
        photo.setOnClickListener { callback.onSelectedImageButtonClick() }
        inputRow.addView(photo)
        inputRow.addView(mInput, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val send = YYTextView(context)
        send.setText(R.string.im_official_send)
        send.setOnClickListener { sendText() }
        inputRow.addView(send)
        addView(inputRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // History loads during construction, so the callback must already be able to answer.
        loadHistory()
    }

    private fun sendText() {
        // The text is trimmed and a blank input sends nothing; for example, "  hi " is sent as
        // "hi".
        val text = mInput.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        val info = ServiceManagerProxy.getService(IUserInfoService::class.java)?.getUserInfo(targetUid)
        // Avatar and nick come from the cache and fall back to empty strings.
        callback.sendTextMsg(text, targetUid, info?.avatar ?: "", info?.nick ?: "")
        mInput.setText("")
    }

    private fun loadHistory() {
        // The session id is derived from the current user's uid and the target uid.
        callback.onLoadHistoryMessageData(Utils.getSessionId(AccountUtil.getUid(), targetUid),
            object : IMessageOperationListener.IMessageDbOperationListener {
                override fun onQueryHistorySuccess(list: List<ChatMessageData>) {
                    // The store's answer replaces every row, so rows added locally stay only if
                    // the store returns them too.
                    mData.clear()
                    mData.addAll(list)
                    mAdapter.notifyDataSetChanged()
                    scrollToBottom()
                }
            })
    }

    private fun scrollToBottom() {
        // The guard avoids scrolling to position -1 when the list is empty.
        if (mData.isNotEmpty()) mList.scrollToPosition(mData.size - 1)
    }

    /** New messages arrived in the store: the list is read again. */
    fun onReceiveMessage() = loadHistory()

    /** A message of this chat is being sent. */
    fun onSendingMessage(message: ImMessageDBBean) = onSendingImageMsg(ChatMessageData(message))

    /** A picture being sent (placeholder until uploaded), or any new row. */
    fun onSendingImageMsg(data: ChatMessageData) {
        // The new row goes at the end, and its index is size - 1 after the add.
        mData.add(data)
        mAdapter.notifyItemInserted(mData.size - 1)
        scrollToBottom()
    }

    /** A shown message changed (e.g. its send state); a sent picture replaces its placeholder. */
    fun onUpdateMessage(message: ImMessageDBBean) {
        // A row matches on the same object, the same non-zero id, or the same non-empty tag. The
        // tag lets a placeholder with id 0 and tag "t1" be found when the sent message comes back
        // with id 57 and tag "t1".
        val index = mData.indexOfFirst {
            it.message === message || (it.message.id != 0L && it.message.id == message.id) ||
                (!message.tag.isNullOrEmpty() && it.message.tag == message.tag)
        }
        if (index >= 0) {
            // The row is replaced with a new wrapper rather than edited in place.
            mData[index] = ChatMessageData(message)
            mAdapter.notifyItemChanged(index)
        } else {
            // An update that matches no row is shown as a new last row.
            onSendingImageMsg(ChatMessageData(message))
        }
    }

    fun notifyChatMessageDataDelete(item: ChatMessageData) {
        // Lookup uses ChatMessageData equality; an item not in the list is ignored.
        val index = mData.indexOf(item)
        if (index >= 0) {
            mData.removeAt(index)
            mAdapter.notifyItemRemoved(index)
        }
    }

    /**
     * A copy is returned, so a caller changing it does not touch the adapter's list.
     */
    fun getMsgData(): MutableList<IIMdata> = ArrayList<IIMdata>(mData)

    /** Back is not taken by the page. */
    fun onBackPressed(): Boolean = false
}
