package com.yy.im.chatim.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.account.AccountUtil
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.hiyo.im.Utils
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.module.room.InputLayout
import com.yy.im.module.room.SingleUserIMTitleLayout
import com.yy.im.module.room.SubscribeView
import com.yy.im.ui.widget.PlaceHolderView

/**
 * The one-to-one chat page: title, follow bar, "in a channel" bar, the message list with its
 * click-away area, the input layout, and a layer for the voice recorder. Each part is handed to
 * the view model that drives it.
 */
class MessagePageNew(private val imContext: IMContext) : FrameLayout(imContext.context) {

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        // The column fills the page; the record layer is added to the page after it, so it draws
        // on top of the whole column.
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val title = SingleUserIMTitleLayout(context)
        title.id = R.id.im_title_layout
        column.addView(title, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val subscribeView = SubscribeView(context)
        column.addView(subscribeView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val inChannel = PlaceHolderView(context)
        column.addView(inChannel, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val listArea = FrameLayout(context)
        val list = RecyclerView(context)
        list.id = R.id.im_message_list
        listArea.addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val clickAway = View(context)
        // Starts GONE so the list gets touches; emptyViewVM decides when this cover shows.
        clickAway.visibility = View.GONE
        // Added after the list, so when it shows it lies over the list and takes its touches.
        listArea.addView(clickAway, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Height 0 with weight 1: the list area takes whatever height the bars and the input
        // leave.
        column.addView(listArea, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        val input = InputLayout(context)
        column.addView(input, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val recordLayer = YYFrameLayout(context)
        // Hidden until recordVM shows it. It sits on the page, not in the column, so it can cover
        // the title and the input as well.
        recordLayer.visibility = View.GONE
        addView(recordLayer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Parts that listen to the message list are made before the history loads.
        imContext.imUserInfoVM
        imContext.hiidoReportVM
        imContext.gameVM
        imContext.imOutOfLineVM
        imContext.pushVM
        imContext.wemeetVM
        imContext.friendShipVM
        imContext.imGuideVM

        imContext.emptyViewVM.initView(clickAway)
        imContext.imTopBarVM.initTitle(title)
        // The peer's info may have come before the title existed.
        imContext.imUserInfoVM.mTargetUserInfo?.let { imContext.imTopBarVM.updateOtherUserInfo(it) }
        imContext.imSubscribeVM.initView(subscribeView)
        imContext.inChatRoomVM.initView(inChannel)
        imContext.recordVM.initView(recordLayer)
        imContext.imInputVm.initView(input)
        // The face button's panel, with the pages the input's callback offers.
        input.initEmoticonPanel()
        // The text to start with (mode 1) is filled in once the input exists.
        imContext.mMsgBundle.takeIf { it.mode == 1 && !it.text.isNullOrEmpty() }?.let { input.setText(it.text) }
        // The draft is read only after the list and input exist. It is looked up by the session id
        // of me and the peer.
        imContext.imPublicScreenVM.initView(list)
        imContext.imPublicScreenVM.getDraft(
            Utils.getSessionId(AccountUtil.getUid(), imContext.mMsgBundle.mTargetUid), input
        )
    }
}
