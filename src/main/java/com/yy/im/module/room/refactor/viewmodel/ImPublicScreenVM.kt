package com.yy.im.module.room.refactor.viewmodel

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.SettingFlags
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel
import com.yy.im.chatim.ui.IMViewHolderHelper
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.callback.IMessageDraftCallback
import com.yy.im.module.room.holder.MsgItemEventVM
import com.yy.im.module.room.utils.ChatMessageDataGenerator
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The chat's message list ("public screen"): the RecyclerView and its adapter with the holders
 * of IMViewHolderHelper, the list of rows (imList), local rows and the input draft.
 */
class ImPublicScreenVM : IMViewModel() {
    /**
     * The rows shown by mAdapter. Every change here is followed by a notify call on the adapter.
     */
    val imList: MutableList<IIMdata> = mutableListOf()
    private val mAdapter = MultiTypeAdapter()
    private var mRecyclerView: RecyclerView? = null

    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)
        val support = mvpContext.getViewModel(MsgItemEventVM::class.java)
        support.setHandler(mvpContext.imClickEventVM)
        support.setOtherHeadFrameType(mvpContext.imUserInfoVM.getHeadFrameType())
        IMViewHolderHelper().regHolder(mvpContext, mAdapter)
        mAdapter.setItems(imList)
    }

    /** Shows the list in [recyclerView] and loads the chat's history. */
    fun initView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
        // History is loaded only after the adapter and layout manager are attached, so the first
        // setMessages has a view to scroll.
        mvpContext.imMsgVm.loadHistory()
    }

    /** Replaces the rows with a loaded history. */
    fun setMessages(list: List<IIMdata>) {
        imList.clear()
        imList.addAll(list)
        mAdapter.notifyDataSetChanged()
        // After a full load, jumps without animation to the newest row.
        scrollChatRecyclerViewToBottom(false)
    }

    /** Adds rows at the end; a row of a message already shown replaces it. */
    fun appendMessages(list: List<IIMdata>) {
        for (item in list) {
            // A row whose message is already shown is replaced in place, so a message notified
            // twice appears once.
            val index = indexOf(item.messageDBBean)
            if (index >= 0) imList[index] = item else imList.add(item)
        }
        mAdapter.notifyDataSetChanged()
        scrollChatRecyclerViewToBottom(true)
    }

    /** A stored message changed (status, content): its row shows the change. */
    fun updateMessage(bean: ImMessageDBBean) {
        val index = indexOf(bean)
        if (index >= 0) {
            imList[index] = ChatMessageData(bean)
            mAdapter.notifyItemChanged(index)
        } else {
            appendMessages(listOf(ChatMessageData(bean)))
        }
    }

    fun removeMessage(bean: ImMessageDBBean) {
        val index = indexOf(bean)
        if (index >= 0) {
            imList.removeAt(index)
            mAdapter.notifyDataSetChanged()
        }
    }

    /** Removes the local rows of a message type (e.g. 18, the out-of-line notice). */
    fun itemRemove(type: Int) {
        // Notifies only when a row was removed. Rows without a bean never match.
        if (imList.removeAll { it.messageDBBean?.msgType == type }) {
            mAdapter.notifyDataSetChanged()
        }
    }

    /** Adds an out-of-line notice (18) or go-setting prompt (17) row of this chat. */
    fun notifyOutOfLineItemInsert(message: ImMessageDBBean) {
        // The row always takes this chat's session, whatever it carried before.
        message.sessionId = Utils.getSessionId(AccountUtil.getUid(), mTargetUid)
        appendMessages(listOf(ChatMessageData(message)))
    }

    /** Adds a local system line with [text] (e.g. "you followed ..."). */
    fun sendLocalMsgSuccess(text: String) {
        val data = ChatMessageDataGenerator.generateLocalText(mTargetUid, text, System.currentTimeMillis(), 1000)
        appendMessages(listOf(data))
    }

    /** Leaves room above the list for a bar over it ([dp] high). */
    fun updateTopMarge(dp: Float) {
        // Does nothing before initView, or when the layout params carry no margins.
        val view = mRecyclerView ?: return
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = ResolutionUtils.dip2Px(dp)
            view.layoutParams = it
        }
    }

    fun scrollChatRecyclerViewToBottom(smooth: Boolean) {
        val view = mRecyclerView ?: return
        // An empty list has no last row to scroll to; size - 1 would be -1.
        if (imList.isEmpty()) return
        if (smooth) view.smoothScrollToPosition(imList.size - 1) else view.scrollToPosition(imList.size - 1)
    }

    fun saveDraft(sessionId: String, text: String) {
        // Drafts are kept per account and session. For example, uid 42 and session "s1" give key
        // "key_im_draft_42_s1".
        SettingFlags.setStringValue(KEY_DRAFT + AccountUtil.getUid() + "_" + sessionId, text)
    }

    fun getDraft(sessionId: String, callback: IMessageDraftCallback) {
        // Answers an empty string when no draft was saved.
        callback.onGetDraftSuccess(SettingFlags.getStringValue(KEY_DRAFT + AccountUtil.getUid() + "_" + sessionId, ""))
    }

    private fun indexOf(bean: ImMessageDBBean?): Int {
        bean ?: return -1
        return imList.indexOfFirst {
            val other = it.messageDBBean
            // Matches the same object, or the same id when that id is above 0. Beans with id 0 or
            // less match only themselves.
            other === bean || (other != null && bean.id > 0 && other.id == bean.id)
        }
    }

    companion object {
        private const val KEY_DRAFT = "key_im_draft_"
    }
}
