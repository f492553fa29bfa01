/*
 * Shows the find-friend share-link row. Each bind reports an exposure. A tap opens the share
 * service's bottom dialog with this holder as the share page, then forwards the chosen item
 * through the message dispatcher. A companion binder inflates the row layout for the list adapter.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.ISharePage
import com.yy.hiyo.share.base.ShareItemClickListener
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.findfriend.v2.data.ShareLinkItemData

/**
 * Desc: 分享链接
 */
class ShareLinkViewHolder(itemView: View) :
    BaseFindFriendViewHolder<ShareLinkItemData>(itemView),
    ISharePage {
    /**
     * Reports a show event on every bind, so a row that is rebound while scrolling is counted
     * again.
     */
    override fun setData(data: ShareLinkItemData?) {
        super.setData(data)
        FindFriendReporter.reportShareLinkShow()
    }

    init {
        // If the share service is unavailable, no dialog opens, but the click is still reported.
        itemView.clickWithDuration {
            ServiceManagerProxy.getService(IIntlShareService::class.java)
                ?.showShareBottomDialog(this, ShareItemClickListener {
                    // The selected share item is sent with MSG_SHARE_FIND_FRIEND together with
                    // DISPLAY_MODE, and no extra object is attached.
                    MsgDispatcher.getInstance()
                        .sendMessage(BaseMsgDef.MSG_SHARE_FIND_FRIEND, it, DISPLAY_MODE, null)
                })
            FindFriendReporter.reportShareLinkClick()
        }
    }

    companion object {
        private const val DISPLAY_MODE = 7
        fun getBinder(): BaseItemBinder<ShareLinkItemData, ShareLinkViewHolder> {
            return object :
                BaseItemBinder<ShareLinkItemData, ShareLinkViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): ShareLinkViewHolder {
                    return ShareLinkViewHolder(
                        inflater.inflate(
                            R.layout.item_find_friend_share_link,
                            parent,
                            false
                        )
                    )
                }
            }
        }
    }

    /**
     * Fixed page name this holder supplies to the share service as an ISharePage.
     */
    override fun getPageName(): String {
        return "new_play_with_friends"
    }
}
