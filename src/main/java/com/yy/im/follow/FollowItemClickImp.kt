/*
 * Handles taps on fans and follow rows. A tap on the row or the avatar goes through one helper
 * that opens the user's profile through the global notification center. A tap on the follow button
 * looks up the locally held relation and sends a follow request when the user isn't followed yet.
 * Every path ignores rows whose uid is 0 or less.
 */
package com.yy.im.follow

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.fans.IFansModel
import com.yy.hiyo.relation.base.follow.FollowerUtils
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.friend.MemberRelationItem
import com.yy.im.friend.OnItemActionListener

/**
 * Row actions of the fans / follow lists: a row or avatar opens the user's profile, the follow
 * button follows the user.
 */
class FollowItemClickImp(private val dialogLinkManager: DialogLinkManager, private val model: IFansModel) :
    OnItemActionListener {

    override fun onItemClicked(item: MemberRelationItem) {
        openProfile(item)
    }

    override fun onAvatarClicked(item: MemberRelationItem) {
        openProfile(item)
    }

    override fun onStatusClicked(item: MemberRelationItem) {
        // A uid of 0 or less is not a real user, so the tap does nothing.
        if (item.uid <= 0) {
            return
        }
        // Without the relation service nothing happens, and no error is shown.
        val service = ServiceManagerProxy.getService(IRelationService::class.java) ?: return
        val info = service.getRelationLocal(item.uid)
        // A user already followed gets no second request, so repeated taps are harmless.
        if (!info.isFollow) {
            service.requestFollow(info, FollowerUtils.enterType2ePath("10"))
        }
    }

    private fun openProfile(item: MemberRelationItem) {
        if (item.uid <= 0) {
            return
        }
        val bean = ProfileReportBean()
        bean.uid = item.uid
        // Marks the profile as opened from this list; the profile page receives it in the report
        // bean.
        bean.source = 10
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.OPEN_USER_NEW_PROFILE, bean))
    }
}
