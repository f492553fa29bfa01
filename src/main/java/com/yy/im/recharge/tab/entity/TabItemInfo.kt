/*
 * Converts server recharge bottom-tab records into simple holders of a tab name, a URL and its
 * submenu entries. The list overload runs each record through the single-record overload and keeps
 * the input order.
 */
package com.yy.im.recharge.tab.entity

import net.ihago.money.api.paylevel.RechargeBottomTabInfo

class TabItemInfo {
    var name: String = ""
    var url: String = ""
    var menuList: MutableList<TabMenuItemInfo>? = null

    companion object {

        @JvmStatic
        fun from(bottomTabInfo: RechargeBottomTabInfo): TabItemInfo {
            val tabItemInfo = TabItemInfo()
            tabItemInfo.name = bottomTabInfo.tab_info.tab_name
            tabItemInfo.url = bottomTabInfo.tab_info.tab_url
            // menuList always ends up non-null here, though it may be empty. The views treat an
            // empty list as a tab with no submenu.
            tabItemInfo.menuList = ArrayList()
            for (itemInfo in bottomTabInfo.menu_infos) {
                tabItemInfo.menuList!!.add(TabMenuItemInfo(itemInfo.item_name, itemInfo.item_url))
            }
            return tabItemInfo
        }

        @JvmStatic
        fun from(list: MutableList<RechargeBottomTabInfo>): MutableList<TabItemInfo> {
            var tabItemInfoList = ArrayList<TabItemInfo>()
            for (bottomTabInfo in list) {
                tabItemInfoList.add(from(bottomTabInfo))
            }
            return tabItemInfoList
        }
    }
}
