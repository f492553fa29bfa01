/*
 * Pages a list of ready-made tab views in a ViewPager, where each page object is the tab's own
 * view. setData replaces the list and notifies the pager. Because getItemPosition always returns
 * POSITION_NONE, every page is destroyed and built again after each change.
 */
package com.yy.hiyo.module.main.internal.modules.chat.contact

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.yy.im.ui.window.TabData

class ContactTabAdapter : PagerAdapter(){
    private val tabList = mutableListOf<TabData>()

    override fun isViewFromObject(view: View, any: Any): Boolean = any == view

    override fun getCount(): Int = tabList.size

    override fun getItemPosition(any: Any): Int = POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if(any is View) {
            container.removeView(any)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = tabList[position].view
        // A View can have only one parent, and the same TabData view is handed out again after
        // each rebuild, so removeSelfFromParent runs before addView.
        view.removeSelfFromParent()
        container.addView(view)
        return view
    }

    override fun getPageTitle(position: Int): CharSequence? = tabList[position].title

    fun setData(data: List<TabData>) {
        tabList.clear()
        tabList.addAll(data)
        notifyDataSetChanged()
    }
}
