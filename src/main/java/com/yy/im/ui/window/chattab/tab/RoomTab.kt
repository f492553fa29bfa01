/*
 * Keeps the room tab's list in an observable KvoList; RoomTabPage is given this tab to read it.
 * setComposeRoomList rebuilds the list as titled sections, and clearing tab data empties it.
 */
package com.yy.im.ui.window.chattab.tab

import android.content.Context
import com.yy.appbase.extensions.next
import com.yy.base.event.kvo.KvoFieldAnnotation
import com.yy.base.event.kvo.list.KvoList
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem
import com.yy.hiyo.im.base.data.BaseTab
import com.yy.hiyo.im.base.data.ITabPageView
import com.yy.im.R
import com.yy.im.ui.window.chattab.page.room.RoomTabPage
import com.yy.im.ui.window.chattab.page.room.TitleBean

class RoomTab : BaseTab() {

    override val defaultIconRes = R.drawable.im_icon_tab_item_room
    override val type = BaseTab.Type.ROOM

    override fun createPageView(context: Context): ITabPageView {
        return RoomTabPage(context, this)
    }

    /**
     * The annotation and the list are both keyed by the same name constant.
     */
    @KvoFieldAnnotation(name = kvo_compose_room_list)
    val composeRoomList = KvoList<Any>(this@RoomTab, kvo_compose_room_list)


    /**
     * Clears the list first, then adds each non-empty group as a title followed by its items,
     * created rooms before managed ones. For example, 2 created and 0 managed rooms give 3
     * entries: one title and two rooms. If both lists are empty, the result is empty.
     */
    fun setComposeRoomList(myRoomList: List<MyJoinChannelItem>, manageRoomList: List<MyJoinChannelItem>){
        composeRoomList.clear()
        myRoomList.isNotEmpty().next {
            composeRoomList.add(TitleBean(ResourceUtils.getString(R.string.im_room_list_page_title_create)))
            composeRoomList.addAll(myRoomList)
        }

        manageRoomList.isNotEmpty().next {
            composeRoomList.add(TitleBean(ResourceUtils.getString(R.string.im_room_list_page_title_manager)))
            composeRoomList.addAll(manageRoomList)
        }

    }

    /**
     * Also empties the composed list, so no old rooms remain once the base data is cleared.
     */
    override fun onDataClear() {
        super.onDataClear()
        composeRoomList.clear()
    }

    companion object{
        const val kvo_compose_room_list = "kvo_compose_room_list"
    }

}
