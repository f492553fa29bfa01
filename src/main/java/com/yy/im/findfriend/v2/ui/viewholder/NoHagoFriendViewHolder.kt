/*
 * Renders a find-friend item offering contact, Facebook and Zalo permission buttons plus a
 * share-link button. setData shows each permission button only when its flag in
 * NoHagoFriendItemData is set and reports every button it shows. The handlers from init request
 * the permission through IFindFriendService and then report the click. Every show and click report
 * carries a flag that is true whenever at least one of the other two permission flags is off. The
 * holder also serves as the ISharePage handed to the share dialog, naming its page through
 * getPageName.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.ISharePage
import com.yy.hiyo.share.base.ShareItemClickListener
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.findfriend.v2.IFindFriendService
import com.yy.im.findfriend.v2.data.NoHagoFriendItemData
import com.yy.im.findfriend.v2.ui.widget.LeftIconAuthButton

class NoHagoFriendViewHolder(activity: Activity, itemView: View) :
    BaseFindFriendViewHolder<NoHagoFriendItemData>(itemView),
    ISharePage {
    //联系人权限
    private val contactBtn: LeftIconAuthButton = itemView.findViewById(R.id.btn_contact)

    //facebook权限
    private val facebookBtn: LeftIconAuthButton = itemView.findViewById(R.id.btn_facebook)

    //zalo权限
    private val zaloBtn: LeftIconAuthButton = itemView.findViewById(R.id.btn_zalo)

    init {
        contactBtn.clickWithDuration {
            // 申请联系人权限
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.run {
                requestContactPermission(activity)
            }
            // The flag is computed from the item's flags when the tap happens: with
            // showFbPermission true and showZaloPermission false it is !(true && false) = true,
            // and it is false only when both other buttons are enabled. The report is sent even
            // when the service lookup returns null.
            FindFriendReporter.reportContactsBtnClick(!(data.showFbPermission && data.showZaloPermission))
        }
        facebookBtn.clickWithDuration {
            // 申请facebook权限
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.run {
                requestFacebookPermission(activity)
            }
            FindFriendReporter.reportFbBtnClick(!(data.showContactPermission && data.showZaloPermission))
        }
        zaloBtn.clickWithDuration {
            // 申请zalo权限
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.run {
                requestZaloPermission()
            }
            FindFriendReporter.reportZaloBtnClick(!(data.showContactPermission && data.showFbPermission))
        }
        itemView.findViewById<YYLinearLayout>(R.id.btnShareLink).clickWithDuration {
            // 分享链接
            ServiceManagerProxy.getService(IIntlShareService::class.java)?.run {
                // The holder itself is passed as the ISharePage, so the dialog gets this holder's
                // page name.
                showShareBottomDialog(
                    this@NoHagoFriendViewHolder,
                    object : ShareItemClickListener {
                        override fun onShareItemClick(index: Int) {
                            // The chosen share item's index is forwarded as the first argument of
                            // MSG_SHARE_FIND_FRIEND, together with the fixed value 7 and a null
                            // object.
                            MsgDispatcher.getInstance().sendMessage(
                                BaseMsgDef.MSG_SHARE_FIND_FRIEND,
                                index,
                                7,
                                null
                            )
                        }
                    })
            }
            // Reported after the dialog request, whether or not the share service was found.
            FindFriendReporter.reportShareLinkClick()
        }
    }

    override fun setData(data: NoHagoFriendItemData) {
        super.setData(data)
        contactBtn.run {
            if (data.showContactPermission) {
                visibility =  View.VISIBLE
                // Sent on each bind where the button is shown, so rebinding reports again, while a
                // hidden button sends nothing; the flag follows the same rule as the click report.
                FindFriendReporter.reportContactsBtnShow(!(data.showFbPermission && data.showZaloPermission))
            } else visibility = View.GONE
        }
        facebookBtn.run {
            if (data.showFbPermission) {
                visibility =  View.VISIBLE
                FindFriendReporter.reportFacebookBtnShow(!(data.showContactPermission && data.showZaloPermission))
            }
            else visibility = View.GONE
        }
        zaloBtn.run {
            if (data.showZaloPermission) {
                visibility =  View.VISIBLE
                FindFriendReporter.reportZaloBtnShow(!(data.showContactPermission && data.showFbPermission))
            }
            else visibility = View.GONE
        }
    }

    /**
     * Page name this holder reports when it is handed to the share dialog as its ISharePage.
     */
    override fun getPageName() = "new_play_with_friends"

    companion object {
        fun getBinder(activity: Activity) =
            object : BaseItemBinder<NoHagoFriendItemData, NoHagoFriendViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): NoHagoFriendViewHolder {
                    return NoHagoFriendViewHolder(
                        activity,
                        inflater.inflate(R.layout.item_find_friend_no_hago_friend, parent, false)
                    )
                }
            }
    }
}
