/*
 * A fixed-height vertical panel (275dp) that pairs a sliding tab strip with a view pager. The
 * pages come from a list of PageItemData passed to setPageList. A page-change listener uses
 * curSelectedPageIndex to tell the previously shown page to hide and the newly selected page to
 * show. It also reports a tab click for two known page types. setCurrentItem clamps the requested
 * index before moving the pager, and getPageView returns a page's view or null when the index is
 * out of range.
 */
package com.yy.im.module.room.game.panel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.viewpager.widget.ViewPager
import com.yy.appbase.ui.widget.tablayout.SlidingTabLayout
import com.yy.appbase.ui.widget.viewpager.YYViewPager
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.utils.ResolutionUtils
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.module.room.game.partygame.ImPartyGamePage
import com.yy.im.module.room.game.pkgame.BottomGameTab

class ImBottomGamePanel(
    context: Context
) : YYLinearLayout(context) {
    private val logTag = "ImBottomGamePanel"

    private val slidingTabLayout: SlidingTabLayout
    private val viewPager: YYViewPager

    private val pageItemList: MutableList<PageItemData> = mutableListOf()

    /**
     * Index of the page most recently told to show; the listener reads it to know which page to
     * hide. setPageList resets it to 0, and setCurrentItem writes it before moving the pager.
     */
    private var curSelectedPageIndex = 0

    init {

        inflate(context, R.layout.layout_im_bottom_game_panel, this)

        orientation = LinearLayout.VERTICAL

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ResolutionUtils.dip2Px(275)
        )

        slidingTabLayout = findViewById(R.id.sliding_tab_layout)
        viewPager = findViewById(R.id.view_pager)

        initListener()
    }

    private fun initListener() {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                MLog.info(logTag, "onPageSelected current: $curSelectedPageIndex , position: $position")

                // setCurrentItem stores the target index before calling the pager, so a selection
                // made through it arrives here with equal values and only calls onShow.
                if (curSelectedPageIndex == position) {
                    pageItemList[curSelectedPageIndex].panelPage.onShow()
                } else {
                    pageItemList[curSelectedPageIndex].panelPage.onHide()

                    pageItemList[position].panelPage.onShow()

                    curSelectedPageIndex = position
                }

                // tab点击时打点
                val tab = when (pageItemList[position].panelPage) {
                    is BottomGameTab -> {
                        1
                    }
                    is ImPartyGamePage -> {
                        2
                    }
                    else -> {null}
                }
                tab?.let {
                    FindFriendReporter.reportGameTabClick(it)
                }
            }
        })
    }

    @MainThread
    fun setPageList(pageItemDataList: List<PageItemData>) {

        // Replaces the whole list and resets the index to 0, because a fresh adapter below starts
        // the pager again from its first page.
        pageItemList.clear()
        pageItemList.addAll(pageItemDataList)
        curSelectedPageIndex = 0

        // The titles array is sized to the list, so each title index lines up with the view at the
        // same index in pages.
        val titles = arrayOfNulls<String>(pageItemDataList.size)
        val pages = mutableListOf<View>()

        pageItemList.forEachIndexed { index, item ->
            titles[index] = item.title
            pages.add(item.panelPage.page)
        }

        viewPager.adapter = ImBottomGamePagerAdapter(pages)

        slidingTabLayout.setViewPager(viewPager, titles)
    }

    fun setCurrentItem(position: Int) {

        val size = pageItemList.size

        // Out-of-range positions fall back to 0. For example, position 5 with 2 pages selects page
        // 0, and any position on an empty list also gives 0.
        curSelectedPageIndex = if (0 <= position && size > position) position else 0

        viewPager.setCurrentItem(curSelectedPageIndex)
    }

    fun getPageView(index: Int): View? {
        val size = pageItemList.size
        // Valid indexes run from 0 to size minus 1; anything else returns null rather than
        // throwing.
        if (0 > index || size <= index) {
            return null
        }

        return pageItemList[index].panelPage.page
    }
}
