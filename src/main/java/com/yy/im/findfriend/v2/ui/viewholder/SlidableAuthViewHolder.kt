/*
 * Renders a row of up to three authorization buttons (contacts, Facebook and Zalo), driven by the
 * show flags in SlidableAuthItemData. Binding hides each button whose flag is off, reports an
 * exposure for each shown one, and then sizes them. A lone button stretches nearly across the
 * screen; otherwise each button gets a fixed width. Click handlers are set once in init and read
 * the currently bound data when tapped, asking IFindFriendService for the matching permission and
 * reporting the click.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.dp2Px
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.utils.ResolutionUtils
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.findfriend.v2.IFindFriendService
import com.yy.im.findfriend.v2.data.SlidableAuthItemData
import com.yy.im.findfriend.v2.ui.widget.CenterIconAuthButton

class SlidableAuthViewHolder(activity: Activity, itemView: View) :
    BaseFindFriendViewHolder<SlidableAuthItemData>(itemView) {

    /**
     * Screen width less 30dp, used when exactly one button is visible. For example, a 1080px
     * screen at density 3 gives 1080 - 90 = 990px.
     */
    private val singleItemWidth = (ResolutionUtils.getScreenWidth() - 30.dp2Px().toFloat()).toInt()
    /**
     * Fixed width for each button when two or more, or none, are visible. This comes to 540px at
     * density 3.
     */
    private val itemWidth = 180.dp2Px().toFloat().toInt()

    private val contactBtn: CenterIconAuthButton = itemView.findViewById(R.id.btn_contact)
    private val facebookBtn: CenterIconAuthButton = itemView.findViewById(R.id.btn_facebook)
    private val zaloBtn: CenterIconAuthButton = itemView.findViewById(R.id.btn_zalo)

    init {
        // Each report flag is true when at least one of the other two buttons is hidden. It is
        // taken from the data bound at the moment of the click, not at init.
        contactBtn.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)
                ?.requestContactPermission(activity)
            FindFriendReporter.reportContactsBtnClick(
                !data.showFacebookPermission || !data.showZaloPermission
            )
        }
        facebookBtn.clickWithDuration {
            ServiceManagerProxy.getService(IFindFriendService::class.java)
                ?.requestFacebookPermission(activity)
            FindFriendReporter.reportFbBtnClick(
                !data.showContactPermission || !data.showZaloPermission
            )
        }
        zaloBtn.clickWithDuration {
            // Unlike the other two requests, the Zalo request is made without the activity.
            ServiceManagerProxy.getService(IFindFriendService::class.java)?.requestZaloPermission()
            FindFriendReporter.reportZaloBtnClick(
                !data.showContactPermission || !data.showFacebookPermission
            )
        }
    }

    override fun setData(data: SlidableAuthItemData) {
        super.setData(data)

        // Show reports fire on every bind of a visible button, using the same other-button-hidden
        // flag as the click report.
        contactBtn.visibility = if (data.showContactPermission) {
            FindFriendReporter.reportContactsBtnShow(
                !data.showFacebookPermission || !data.showZaloPermission
            )
            View.VISIBLE
        } else {
            View.GONE
        }
        facebookBtn.visibility = if (data.showFacebookPermission) {
            FindFriendReporter.reportFacebookBtnShow(
                !data.showContactPermission || !data.showZaloPermission
            )
            View.VISIBLE
        } else {
            View.GONE
        }
        zaloBtn.visibility = if (data.showZaloPermission) {
            FindFriendReporter.reportZaloBtnShow(
                !data.showContactPermission || !data.showFacebookPermission
            )
            View.VISIBLE
        } else {
            View.GONE
        }

        when {
            // Only the single visible button's width changes; the hidden buttons keep their old
            // width until the else branch resets them.
            contactBtn.visibility == View.VISIBLE &&
                facebookBtn.visibility != View.VISIBLE &&
                zaloBtn.visibility != View.VISIBLE -> contactBtn.layoutParams.width =
                singleItemWidth
            contactBtn.visibility != View.VISIBLE &&
                facebookBtn.visibility == View.VISIBLE &&
                zaloBtn.visibility != View.VISIBLE -> facebookBtn.layoutParams.width =
                singleItemWidth
            contactBtn.visibility != View.VISIBLE &&
                facebookBtn.visibility != View.VISIBLE &&
                zaloBtn.visibility == View.VISIBLE -> zaloBtn.layoutParams.width = singleItemWidth
            else -> {
                // Resets all three widths, hidden ones included, so a recycled holder that earlier
                // stretched one button returns to fixed widths.
                contactBtn.layoutParams.width = itemWidth
                facebookBtn.layoutParams.width = itemWidth
                zaloBtn.layoutParams.width = itemWidth
            }
        }
    }

    companion object {
        fun getBinder(activity: Activity): BaseItemBinder<SlidableAuthItemData, SlidableAuthViewHolder> {
            return object : BaseItemBinder<SlidableAuthItemData, SlidableAuthViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): SlidableAuthViewHolder {
                    // Hands the binder's activity to each holder for the contact and Facebook
                    // permission requests.
                    return SlidableAuthViewHolder(activity, inflater.inflate(R.layout.item_slidable_auth, parent, false))
                }
            }
        }
    }
}
