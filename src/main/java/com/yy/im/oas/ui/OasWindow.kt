/*
 * Shows a scrollable list of message items with a header and a back button, built from an
 * AosConfig, an OasDHFactory and an IOasWindowCallback. The constructor creates the adapter,
 * inflates the layout and registers one holder type for each entry in the factory's set, with this
 * window as the holders' item callback. Lists passed in before onShown are kept in tmpList and
 * shown once the window appears. Item clicks, long clicks and binds from the holders are passed on
 * to mCallback together with config. Each time the list changes, the view jumps to the last item.
 */
package com.yy.im.oas.ui

import android.content.Context
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.yy.appbase.ui.adapter.PagingMultiTypeAdapter
import com.yy.base.imageloader.ImageLoader
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.ui.DefaultWindow
import com.yy.im.R
import com.yy.im.oas.AosConfig
import com.yy.im.oas.DVMap
import com.yy.im.oas.OasDHFactory
import com.yy.im.oas.data.msg.IMsgStyle
import com.yy.im.oas.ui.holder.AbsMsgStyleHolder

import kotlin.jvm.JvmOverloads

import kotlinx.android.synthetic.main.layout_official_account.view.*

class OasWindow @JvmOverloads constructor(
    var mContext: Context, // 窗口使用的context
    val config: AosConfig,
    private val factory: OasDHFactory,
    var mCallback: IOasWindowCallback
) : DefaultWindow(mContext, mCallback, "OfficialAccount"),
    IItemHolderCallback {
    private val mAdapter: PagingMultiTypeAdapter
    private var mShouldScroll = false
    // Set only when the target lies below the visible rows; the delayed task in moveToPosition
    // then scrolls a second time to mToPosition.
    private var mToPosition = 0

    // mAdapter has to exist before createView, because createView attaches it to recyclerView.
    init {
        mAdapter = PagingMultiTypeAdapter()
        createView()
        initAdapter()
    }

    private fun initAdapter() {
        factory.set.forEach {
            // Each factory entry is used as a DVMap, which maps its data class to a holder created
            // with this window as the callback.
            val map = it as DVMap<IMsgStyle, AbsMsgStyleHolder<IMsgStyle>>
            mAdapter.register(map.dataCls, map.getHolder(this))
        }
    }

    private fun createView() {
        LayoutInflater.from(context).inflate(R.layout.layout_official_account, baseLayer, true)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).also {
            it.orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter

        headerName.text = config.name
        ImageLoader.loadImage(headerIcon, config.iconUrl)

        backIcon.setOnClickListener {
            mCallback.back()
        }
    }

    // Stays false until onShown; until then setData and appendMore only store their lists.
    private var hadShown = false
    override fun onShown() {
        hadShown = true
        // Shows the lists stored before the window appeared, then clears the store so later calls
        // update the adapter directly.
        tmpList?.let {
            mAdapter.listRefresh(it)
            scrollChatRecyclerViewToBottom(false)
        }
        tmpList = null
    }

    private var tmpList: MutableList<IMsgStyle>? = null
    // Replaces the whole list. Before the window is shown, only the most recent list is kept.
    fun setData(list: MutableList<IMsgStyle>) {
        if (hadShown) {
            mAdapter.listRefresh(list)
            scrollChatRecyclerViewToBottom(false)
        } else {
            tmpList = list
        }
    }

    fun appendMore(list: MutableList<IMsgStyle>) {
        if (hadShown) {
            mAdapter.listAddMore(list)
            scrollChatRecyclerViewToBottom(false)
        } else {
            // The first list is kept as it is, so later appends are added to that same list
            // object.
            if (tmpList == null) {
                tmpList = list
            } else {
                tmpList!!.addAll(list)
            }
        }
    }

    override fun onItemClick(msg: IMsgStyle) {
        mCallback.onItemClick(config, msg)
    }

    // Returns the callback's Boolean, which the holder's long-click listener hands back as its
    // result.
    override fun onItemLongClick(msg: IMsgStyle) = mCallback.onItemLongClick(config, msg)

    override fun onItemBind(msg: IMsgStyle) {
        mCallback.onItemShow(config, msg)
    }

    private fun scrollChatRecyclerViewToBottom(animate: Boolean) {
        // Does nothing on an empty list. With 10 items it targets position 9.
        if (mAdapter.itemCount > 0 && recyclerView != null) {
            moveToPosition(mAdapter.itemCount - 1, animate)
        }
    }

    /**
     * Move RecyclerView to position
     *
     * @param position RecyclerView position
     */
    private fun moveToPosition(position: Int, animate: Boolean) {
        if (recyclerView == null) {
            return
        }


        // First item
        val firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))

        // Last item
        val lastItem = recyclerView.getChildLayoutPosition(
            recyclerView.getChildAt(recyclerView.childCount - 1)
        )

        // The first and last visible layout positions decide the case. With rows 5 to 12 on
        // screen, target 3 scrolls straight to 3, target 8 takes the middle branch, and target 20
        // takes the last one.
        if (position < firstItem) {
            // If item top of screen, RecyclerView scroll to position
            if (animate) {
                recyclerView.smoothScrollToPosition(position)
            } else {
                recyclerView.scrollToPosition(position)
            }
        } else if (position <= lastItem) {
            // If item in screen, RecyclerView scroll to item top make it top
            val movePosition = position - firstItem
            if (movePosition >= 0 && movePosition < recyclerView.childCount) {
                val top = recyclerView.getChildAt(movePosition).top
                if (animate){
                    recyclerView.smoothScrollBy(0, top)
                } else {
                    recyclerView.scrollBy(0, top)
                }
            }
        } else {
            // If item bottom of screen, RecyclerView scroll to make an item top,
            // by using mShouldScroll and mToPosition we call the moveToPosition again after scroll to position.
            if (animate){
                recyclerView.smoothScrollToPosition(position)
            } else {
                recyclerView.scrollToPosition(position)
            }
            mShouldScroll = true
            mToPosition = position
        }
        // Queued after every call but acts only when the last branch set mShouldScroll. The
        // unanimated rerun then usually finds the item on screen and lines it up at the top.
        YYTaskExecutor.postToMainThread(Runnable {
            if (mShouldScroll) {
                mShouldScroll = false
                moveToPosition(mToPosition, false)
            }
        }, 100)
    }
}
