/*
 * Lists a RoomTab's composed rooms in a RecyclerView, with an empty message laid over it, and
 * keeps the list in step with the tab. The init block registers two binders, one for TitleBean
 * rows and one for MyJoinChannelItem rows. It then binds the page to the tab through Kvo, so
 * onRoomListChanged runs when composeRoomList changes, and fills the list once. A tap on a room
 * row sends an ENTRY_CHANNEL message rather than entering the room here. onDestroy undoes the Kvo
 * binding.
 */
package com.yy.im.ui.window.chattab.page.room

import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.EntryInfo
import com.yy.hiyo.channel.base.FirstEntType
import com.yy.hiyo.channel.base.bean.MyJoinChannelItem
import com.yy.hiyo.im.base.data.ITabPageView
import com.yy.im.R
import com.yy.im.ui.window.chattab.tab.RoomTab
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The page of the room tab: the rooms I own and the rooms I manage, each group under its title,
 * following the tab's room list. A tap enters the room.
 */
class RoomTabPage(context: Context, private val tab: RoomTab) : YYFrameLayout(context), ITabPageView {
    /**
     * Serves as the adapter's items, so refresh changes it in place and then notifies the adapter.
     */
    private val mItems = ArrayList<Any>()
    private val mAdapter = MultiTypeAdapter()
    private val mEmptyView = YYTextView(context)

    init {
        mAdapter.register(TitleBean::class.java, object : BaseItemBinder<TitleBean, TitleHolder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleHolder {
                return TitleHolder(inflater.inflate(R.layout.im_room_list_title, parent, false))
            }
        })
        // The click reads the row's item from the view tag; a tag that is not a MyJoinChannelItem
        // is ignored.
        mAdapter.register(MyJoinChannelItem::class.java, ManagerRoomItemHolder.getBinder(View.OnClickListener { v ->
            (v.tag as? MyJoinChannelItem)?.let { enterRoom(it) }
        }))
        mAdapter.items = mItems
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mEmptyView.setText(R.string.im_room_list_empty)
        mEmptyView.gravity = Gravity.CENTER
        // Added after the list, so it draws above the list while it is visible.
        addView(mEmptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // From here on, changes to the tab's composed list reach onRoomListChanged; the refresh
        // below fills the rows for the list as it stands now.
        Kvo.autoBindingTo(tab, this)
        refresh()
    }

    @KvoMethodAnnotation(name = RoomTab.kvo_compose_room_list, sourceClass = RoomTab::class, thread = 1)
    fun onRoomListChanged(intent: KvoEventIntent) {
        refresh()
    }

    private fun refresh() {
        // The rows are rebuilt whole each time. For example, a tab list of 2 titles and 3 rooms
        // gives 5 rows, and an empty list leaves only the empty text showing.
        mItems.clear()
        mItems.addAll(tab.composeRoomList)
        mAdapter.notifyDataSetChanged()
        mEmptyView.visibility = if (mItems.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun enterRoom(item: MyJoinChannelItem) {
        // Carries the room's channel id with this page's entry value and an IM entry info; the
        // dispatcher's ENTRY_CHANNEL handler does the entering.
        val param = EnterParam.of(item.cid).entry(ENTRY_ROOM_LIST)
            .entryInfo(EntryInfo(FirstEntType.IM, "4", "3")).build()
        val msg = Message.obtain()
        msg.what = AppbaseMsgDef.ChannelMsgDef.ENTRY_CHANNEL
        msg.obj = param
        MsgDispatcher.getInstance().sendMessage(msg)
    }

    override fun getView(): View = this

    override fun onShow(fromTab: Boolean) {
        // Each show also rebuilds the rows from the tab's current list, besides the Kvo updates.
        refresh()
    }

    override fun onHide(fromTab: Boolean) {
    }

    override fun onDestroy() {
        // Undoes the binding made in init.
        Kvo.autoUnbindingFrom(tab, this)
    }

    companion object {
        private const val ENTRY_ROOM_LIST = 145
    }
}
