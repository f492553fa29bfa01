package com.yy.im.findfriend.v2.ui.viewholder

import android.view.View
import com.yy.appbase.im.ImPageSourceData
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import com.yy.hiyo.im.ImService
import com.yy.hiyo.user.base.profilesource.ProfileReportBean

/** A row of the find-friends (V2) list, with the two ways to reach a user. */
open class BaseFindFriendViewHolder<T>(itemView: View) : BaseItemBinder.ViewHolder<T>(itemView) {

    /** The user's profile page. */
    fun openProfilePage(uid: Long) {
        // Every row type that opens a profile reports this same show source.
        val bean = ProfileReportBean()
        bean.uid = uid
        bean.showSource = ProfileReportBean.ShowSource.getPlayWithFriends()
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.OPEN_USER_NEW_PROFILE, bean))
    }

    /** The chat with the user (source 2: find friends). */
    fun openIMPage(uid: Long) {
        // Does nothing when the IM service is not available.
        ServiceManagerProxy.getService(ImService::class.java)?.openImPage(ImPageSourceData(uid, 2))
    }
}
