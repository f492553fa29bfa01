/*
 * Serves a fixed list of ready-built page views to a ViewPager; each view is also the key object
 * the pager gets back for its position, so views are matched by identity.
 */
package com.yy.im.module.room.game.panel

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Shows the bottom game panel's page views in its view pager. */
class ImBottomGamePagerAdapter(private val pages: List<View>) : PagerAdapter() {
    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pages[position]
        (view.parent as? ViewGroup)?.removeView(view)
        // The view was first taken out of any earlier parent, because addView throws when a view
        // still has one.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
