/*
 * Shows the followed-members list with an optional header container that opens the discover follow
 * page. onCreateView registers the follow row binder, wires the container click and hides the
 * container. setData then shows the container and asks the room-follow service for the follow
 * status of each channel in the list.
 */
package com.yy.im.friend.follow

import android.content.Context
import android.view.View

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.home.DiscoverPageType
import com.yy.appbase.service.home.IHomeService
import com.yy.appbase.ui.adapter.PagingMultiTypeAdapter
import com.yy.base.env.RuntimeContext
import com.yy.hiyo.channel.cbase.roomfollow.IRoomFollowService
import com.yy.im.R
import com.yy.im.friend.AbsFanFollowPage
import com.yy.im.friend.IFanFollowPresenter
import com.yy.im.friend.MemberRelationItem
import com.yy.im.friend.OnItemActionListener
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

class FollowPage(
    presenter: IFanFollowPresenter, context: Context?,
    entryType: Int, listener: OnItemActionListener?, var isShowContainer: Boolean = false
) :
    AbsFanFollowPage(presenter, context, entryType, listener) {

    private lateinit var adapter: PagingMultiTypeAdapter

    override fun onInit() {
        adapter = PagingMultiTypeAdapter()
    }

    override fun onCreateView() {
        adapter.register(
            MemberRelationItem::class.java,
            FollowViewHolder.getItemBinder(listener, entryType)
        )
        setListAdapter(adapter)

        mContainer?.setOnClickListener {
            ServiceManagerProxy.getInstance()
                .getService(IHomeService::class.java)
                .toDiscover(DiscoverPageType.FOLLOW)
            HiidoStatis.reportEvent(
                HiidoEvent.obtain().eventId("30002019")
                    .put("function_id", "follow_enter_click")
            )
        }

        // The header stays hidden until setData delivers a list, so it does not show before data
        // arrives.
        mContainer?.visibility = View.GONE
    }

    /**
     * The follow header layout is used, and a show event is reported each time this is read,
     * unless isShowContainer is true or the app runs as the party SDK; in those cases the base
     * layout is used.
     */
    override val containerLayoutId: Int get() {
        if (!isShowContainer && !RuntimeContext.isHagoPartySdk()) {
            HiidoStatis.reportEvent(
                HiidoEvent.obtain().eventId("30002019")
                    .put("function_id", "follow_enter_show")
            )
            return R.layout.im_following_top
        }
        return super.containerLayoutId
    }

    override fun setData(list: List<MemberRelationItem>) {
        super.setData(list)
        //请求直播间跟随状态
        reqRoomFollowStatus(list)
        mContainer?.visibility = View.VISIBLE
    }

    private fun reqRoomFollowStatus(list: List<MemberRelationItem>) {
        // Collects the ids of items that carry channel info, e.g. three items with one channel
        // give one id; an empty result sends no request.
        val cids = list.filter {
            it.channelInfo != null
        }.mapNotNull {
            it.channelInfo?.id
        }
        if (cids.isNotEmpty()) {
            // The !! throws if the room-follow service is not registered.
            ServiceManagerProxy.getService(IRoomFollowService::class.java)!!
                .reqRoomFollowStatus(cids)
        }
    }
}
