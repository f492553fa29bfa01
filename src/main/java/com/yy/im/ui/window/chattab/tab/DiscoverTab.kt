/*
 * Defines the discover tab, whose page is a proxy that builds the real discovery page only when
 * first used.
 */
package com.yy.im.ui.window.chattab.tab

import android.content.Context
import com.yy.hiyo.im.base.data.BaseTab
import com.yy.hiyo.im.base.data.ITabPageView
import com.yy.im.R

class DiscoverTab : BaseTab() {

    override val defaultIconRes = R.drawable.im_icon_tab_item_discovery
    override val type = BaseTab.Type.DISCOVER

    override fun createPageView(context: Context): ITabPageView {
        return DiscoverTabPageProxy(context)
    }
}
