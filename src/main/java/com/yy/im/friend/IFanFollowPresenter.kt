package com.yy.im.friend

import android.content.Context

/**
 * One tab of the contacts window that lists fans or followed users.
 */
interface IFanFollowPresenter {

    fun createPage(context: Context, isShowContainer: Boolean): AbsFanFollowPage

    fun setCallback(callback: IFanFollowCallback)

    /** Loads the first page. */
    fun request()

    /** Loads the next page. */
    fun loadMore()

    fun canShow(request: Boolean): Boolean

    /** Count for the tab's red point; 0 or less shows none. */
    fun redCount(): Int

    fun selectTab(isDelay: Boolean)

    fun initData()

    /**
     * Called when the window attaches. initData follows on each show, and detach ends the cycle.
     */
    fun attach()

    fun detach()
}
