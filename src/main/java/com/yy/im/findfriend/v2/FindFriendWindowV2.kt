/*
 * Builds the find-friends (V2) window: a title bar over a frame that stacks a status layout on top
 * of a recycler list. The list's adapter picks a row binder by each row's class and reads the same
 * `items` list the window edits. The window's methods mutate `items` and then notify the adapter.
 * `showLoading` shows the spinner only over an empty list. `setDataList` and `appendDataList` hide
 * any status and then replace or extend the rows. Three private binders build rows in code:
 * search, divider and share channels. The rest come from view-holder classes.
 */
package com.yy.im.findfriend.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.bar.SimpleTitleBar
import com.yy.appbase.ui.widget.status.CommonStatusLayout
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.hiyo.share.base.ShareChannelIdDef
import com.yy.im.R
import com.yy.im.findfriend.v2.data.BaseChannelItemData
import com.yy.im.findfriend.v2.data.BaseGameItemData
import com.yy.im.findfriend.v2.data.BaseNormalUserItemData
import com.yy.im.findfriend.v2.data.ContactPersonItemData
import com.yy.im.findfriend.v2.data.DividerItemData
import com.yy.im.findfriend.v2.data.GuideAuthorizeItemData
import com.yy.im.findfriend.v2.data.NoHagoFriendItemData
import com.yy.im.findfriend.v2.data.RecommendFriendItemData
import com.yy.im.findfriend.v2.data.SearchFriendItemData
import com.yy.im.findfriend.v2.data.ShareChannelItemData
import com.yy.im.findfriend.v2.data.ShareLinkItemData
import com.yy.im.findfriend.v2.data.SlidableAuthItemData
import com.yy.im.findfriend.v2.data.TitleItemData
import com.yy.im.findfriend.v2.ui.viewholder.ContactPersonViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.FollowingUserChannelViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.FollowingUserGameViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.FollowingUserViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.GuideAuthorizeViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.NoHagoFriendViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.RecommendFriendViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.ShareLinkViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.SlidableAuthViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.TitleViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.UnfollowUserChannelViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.UnfollowUserGameViewHolder
import com.yy.im.findfriend.v2.ui.viewholder.UnfollowUserViewHolder
import com.yy.im.msg.ImModuleMsgDef
import com.yy.im.viewmodel.SearchFriendViewModel
import me.drakeet.multitype.MultiTypeAdapter

/** The find-friends (V2) page: one list of mixed rows, filled by its controller. */
class FindFriendWindowV2(activity: FragmentActivity, callBacks: UICallBacks) :
    DefaultWindow(activity, callBacks, "FindFriendV2") {

    private val items = mutableListOf<Any>()
    /**
     * Chooses a binder by the class of each row object, so every row passed in must be one of the
     * classes registered below.
     */
    private val adapter = MultiTypeAdapter()
    /**
     * Added to the frame after the list, so its loading view draws on top of the rows.
     */
    private val statusLayout = CommonStatusLayout(activity)

    init {
        // The list is attached before any rows exist; later calls fill it in place instead of
        // replacing the reference.
        adapter.items = items
        adapter.register(SearchFriendItemData::class.java, SearchRowBinder())
        adapter.register(DividerItemData::class.java, DividerBinder())
        adapter.register(ShareChannelItemData::class.java, ShareChannelBinder())
        adapter.register(ShareLinkItemData::class.java, ShareLinkViewHolder.getBinder())
        adapter.register(TitleItemData::class.java, TitleViewHolder.getBinder())
        adapter.register(ContactPersonItemData::class.java, ContactPersonViewHolder.getBinder())
        adapter.register(GuideAuthorizeItemData::class.java, GuideAuthorizeViewHolder.getBinder(activity))
        adapter.register(NoHagoFriendItemData::class.java, NoHagoFriendViewHolder.getBinder(activity))
        adapter.register(SlidableAuthItemData::class.java, SlidableAuthViewHolder.getBinder(activity))
        adapter.register(RecommendFriendItemData::class.java, RecommendFriendViewHolder.getBinder())
        // Each sealed subclass is registered on its own, so a followed and an unfollowed user with
        // the same fields get different rows.
        adapter.register(BaseNormalUserItemData.FollowingUserItemData::class.java, FollowingUserViewHolder.getBinder())
        adapter.register(BaseNormalUserItemData.UnfollowUserItemData::class.java, UnfollowUserViewHolder.getBinder())
        adapter.register(BaseGameItemData.FollowingUserGameItemData::class.java, FollowingUserGameViewHolder.getBinder())
        adapter.register(BaseGameItemData.UnfollowUserGameItemData::class.java, UnfollowUserGameViewHolder.getBinder())
        adapter.register(BaseChannelItemData.FollowingUserChannelItemData::class.java, FollowingUserChannelViewHolder.getBinder())
        adapter.register(BaseChannelItemData.UnfollowUserChannelItemData::class.java, UnfollowUserChannelViewHolder.getBinder())

        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        val titleBar = SimpleTitleBar(activity)
        // The back arrow leaves through the window callbacks with true, the same exit the
        // controller receives for other closes.
        titleBar.setLeftBtn(R.drawable.icon_nav_back) { callBacks.onWindowExitEvent(true) }
        titleBar.setLeftTitle(ResourceUtils.getString(R.string.title_find_friends))
        content.addView(titleBar)
        val listFrame = FrameLayout(activity)
        val list = YYRecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        listFrame.addView(list)
        // Order matters: the status layout is the frame's second child, so it covers the list
        // while loading.
        listFrame.addView(statusLayout)
        // Height 0 with weight 1 makes the list frame take all the height left under the title
        // bar.
        content.addView(listFrame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        baseLayer.addView(content)
    }

    fun showLoading() {
        // With rows already shown, a reload keeps them visible instead of covering them with the
        // spinner.
        if (items.isEmpty()) {
            statusLayout.showLoading()
        }
    }

    /** Replaces the rows. */
    fun setDataList(list: List<Any>) {
        // Clears the loading state first, so the spinner never stays over fresh rows.
        statusLayout.hideAllStatus()
        items.clear()
        items.addAll(list)
        // The whole list may differ, so the adapter redraws all rows rather than a range.
        adapter.notifyDataSetChanged()
    }

    /** Adds rows at the end. */
    fun appendDataList(list: List<Any>) {
        statusLayout.hideAllStatus()
        // The first new position is the old size. With 10 rows and 5 appended, rows 10 to 14 are
        // reported inserted; an empty list reports a range of 0.
        val start = items.size
        items.addAll(list)
        adapter.notifyItemRangeInserted(start, list.size)
    }

    /** The search box row: opens the network search. */
    private class SearchRowBinder : BaseItemBinder<SearchFriendItemData, BaseItemBinder.ViewHolder<SearchFriendItemData>>() {
        /**
         * A plain text row; the click listener is set once here, as the row has no data to bind.
         */
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder<SearchFriendItemData> {
            val row = textRow(parent, R.string.im_find_friend_search)
            row.setOnClickListener {
                // Asks the IM module to open the search page in network-search mode, passed as the
                // message's object.
                MsgDispatcher.getInstance().sendMessage(ImModuleMsgDef.OPEN_SEARCH_FRIEND_PAGE, SearchFriendViewModel.SEARCH_NETWORK as Any)
            }
            return ViewHolder(row)
        }
    }

    /**
     * A full-width blank row 8dp high that separates sections; it binds no data.
     */
    private class DividerBinder : BaseItemBinder<DividerItemData, BaseItemBinder.ViewHolder<DividerItemData>>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder<DividerItemData> {
            val divider = View(parent.context)
            divider.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResolutionUtils.dip2Px(8f))
            return ViewHolder(divider)
        }
    }

    /** One button per share channel; a tap shares the invite link through it. */
    private class ShareChannelBinder : BaseItemBinder<ShareChannelItemData, ShareChannelBinder.Holder>() {
        /**
         * Keeps the row typed as a LinearLayout so each bind can rebuild its buttons.
         */
        class Holder(val row: LinearLayout) : ViewHolder<ShareChannelItemData>(row) {
            override fun setData(data: ShareChannelItemData?) {
                super.setData(data)
                // Holders are reused across rows, so old buttons are removed before a bind;
                // without this, buttons from an earlier bind would pile up.
                row.removeAllViews()
                // Null data leaves the row empty; otherwise one padded button per channel, in list
                // order.
                data?.channels?.forEach { channel ->
                    val button = TextView(row.context)
                    val pad = ResolutionUtils.dip2Px(12f)
                    button.setPadding(pad, pad, pad, pad)
                    // The copy-link channel gets its own label; every other channel shares the
                    // generic "others" label.
                    button.text = ResourceUtils.getString(if (channel.id == ShareChannelIdDef.COPY_LINK)
                        R.string.title_share_copy_link else R.string.title_share_others)
                    button.setOnClickListener {
                        // The lambda captures this channel's id, so each button shares through its
                        // own channel.
                        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.MSG_SHARE_FIND_FRIEND, channel.id, 7, null)
                    }
                    row.addView(button)
                }
            }
        }

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
            val row = LinearLayout(parent.context)
            // Full width so the buttons line up across the screen; height follows the buttons.
            row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(row)
        }
    }
}

/**
 * Builds a full-width text row with 15dp padding on every side and the given string resource as
 * its text.
 */
private fun textRow(parent: ViewGroup, text: Int): TextView {
    val row = TextView(parent.context)
    val pad = ResolutionUtils.dip2Px(15f)
    row.setPadding(pad, pad, pad, pad)
    row.setText(text)
    row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return row
}
