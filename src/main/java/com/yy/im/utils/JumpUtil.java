package com.yy.im.utils;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Moves a tabbed window to one of its tabs.
 */
public class JumpUtil {

    /** Shows tab index type when the adapter has it; otherwise the pager stays where it is. */
    public static void jumpToTab(ViewPager viewPager, PagerAdapter adapter, int type) {
        // A null pager or adapter, or an index outside 0 to count - 1, is ignored rather than
        // thrown.
        if (viewPager == null || adapter == null || type < 0 || type >= adapter.getCount()) {
            return;
        }
        // false switches without the scroll animation.
        viewPager.setCurrentItem(type, false);
    }
}
