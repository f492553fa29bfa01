package com.yy.im.module.room.game.partygame

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.module.room.game.panel.IBottomPanelPage
import me.drakeet.multitype.MultiTypeAdapter

/** The party-game tab of the bottom panel: a tap on a game starts a room of it from the chat. */
class ImPartyGamePage(context: Context) : FrameLayout(context), IBottomPanelPage {
    private val mItems = mutableListOf<ImPartyGameItemData>()
    private val mAdapter = MultiTypeAdapter()

    init {
        mAdapter.register(ImPartyGameItemData::class.java, ImPartyGameViewHolder.getBinder())
        mAdapter.setItems(mItems)
        val list = RecyclerView(context)
        // Four games per row.
        list.layoutManager = GridLayoutManager(context, 4)
        list.adapter = mAdapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Where the chat was opened from; a room is made the same way from each. */
    fun setSource(source: Int) {
    }

    override val page: View
        get() = this

    override fun onShow() {
        // A missing service or list gives an empty grid rather than an error.
        val games = ServiceManagerProxy.getService(IGameInfoService::class.java)?.imGameInfoList.orEmpty()
        // Cleared first so repeated onShow calls don't duplicate games.
        mItems.clear()
        // Null game fields become empty strings because the item data takes non-null values.
        games.forEach { mItems.add(ImPartyGameItemData(it.gid ?: "", it.gname ?: "", it.iconUrl ?: "")) }
        mAdapter.notifyDataSetChanged()
    }

    override fun onHide() {}
}
