/*
 * Renders the find-friend permission guide item with contact, Facebook and Zalo request buttons,
 * of which only the Facebook and Zalo buttons are toggled by the bound GuideAuthorizeItemData.
 * Click handlers are attached once in init and look up IFindFriendService on every tap, so if the
 * lookup returns null the tap does nothing. The companion binder inflates the layout and gives
 * each holder the activity, which the contact and Facebook requests need.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.findfriend.v2.IFindFriendService
import com.yy.im.findfriend.v2.data.GuideAuthorizeItemData
import com.yy.im.findfriend.v2.ui.widget.LeftIconAuthButton

/**
 * @Description 授权页
 */
class GuideAuthorizeViewHolder(
    val activity: FragmentActivity,
    itemView: View
) : BaseFindFriendViewHolder<GuideAuthorizeItemData>(itemView) {
    //联系人权限
    private val contactPermissionBtn: LeftIconAuthButton = itemView.findViewById(R.id.btn_contact)

    //facebook权限
    private val facebookPermissionBtn: LeftIconAuthButton = itemView.findViewById(R.id.btn_facebook)

    //zalo权限
    private val zaloPermissionBtn: LeftIconAuthButton = itemView.findViewById(R.id.btn_zalo)

    /**
     * Handlers are wired once per holder rather than per bind, and none of them reads the bound
     * item, so they behave the same whichever item is shown.
     */
    init {
        contactPermissionBtn.clickWithDuration {
            // 申请联系人权限
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.run {
                requestContactPermission(activity)
            }
        }
        facebookPermissionBtn.clickWithDuration {
            // 申请facebook权限
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.run {
                requestFacebookPermission(activity)
            }
        }
        zaloPermissionBtn.clickWithDuration {
            // 申请zalo权限
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.run {
                // Unlike the contact and Facebook requests, the Zalo request is made without
                // passing the activity.
                requestZaloPermission()
            }
        }
    }

    override fun setData(data: GuideAuthorizeItemData) {
        super.setData(data)
        // The contact button's visibility is never set here, so it keeps whatever the layout gives
        // it while the other two follow their flags.
        facebookPermissionBtn.visibility = if (data.showFacebookPermission) View.VISIBLE else View.GONE
        zaloPermissionBtn.visibility = if (data.showZaloPermission) View.VISIBLE else View.GONE
        // The show event is sent on every bind, so rebinding the same item reports it again.
        FindFriendReporter.reportGuideAuthPageShow()
    }

    companion object {
        fun getBinder(activity: FragmentActivity) =
            object : BaseItemBinder<GuideAuthorizeItemData, GuideAuthorizeViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
                    GuideAuthorizeViewHolder(
                        activity,
                        inflater.inflate(R.layout.item_find_firend_guide_authorize, parent, false)
                    )
            }
    }
}
