/*
 * Shows a find-friend game row for a user with one button that follows the user or, once followed,
 * opens a chat page. setData takes the user's local relation record, binds it to kvoBinder for
 * onFollowStatusChanged, which picks the button text, and sends a show report. The click handler
 * looks the relation up again and either opens the IM page with a play report or sends a follow
 * request with a follow report. Bindings are cleared in onViewDetach and made again only by
 * setData.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.event.kvo.helper.KvoBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendReporter
import com.yy.im.findfriend.v2.data.BaseGameItemData
import net.ihago.room.srv.follow.EPath

class UnfollowUserGameViewHolder(itemView: View) :
    BaseFindFriendGameViewHolder<BaseGameItemData.UnfollowUserGameItemData>(itemView) {

    private val followTv: YYTextView = itemView.findViewById(R.id.tv_follow)
    /**
     * KVO connections owned by this holder: made in setData, removed in onViewDetach.
     */
    private val kvoBinder = KvoBinder(this)

    init {
        // Registered once when the holder is built; because data is read inside the handler, the
        // click always concerns the item currently bound.
        followTv.clickWithDuration {
            handleClickEvent()
        }
    }

    override fun setData(data: BaseGameItemData.UnfollowUserGameItemData) {
        super.setData(data)
        // A missing relation service or local record skips both the binding and the show report.
        ServiceManagerProxy.getService(IRelationService::class.java)?.getRelationLocal(data.uid)
            ?.let { relationLocal ->
                kvoBinder.singleBindSourceTo(relationLocal)
                // position adds 1 to adapterPosition, so row 0 is reported as 1; isPlayBtnEnter is
                // the fixed value 4 for every game row.
                FindFriendReporter.reportUserShow(
                    position = adapterPosition + 1,
                    uid = data.uid,
                    isHagoFriend = data.hagoFriend,
                    isPhoneFriend = data.contactFriend,
                    isFacebookFriend = data.facebookFriend,
                    isZaloFriend = data.zaloFriend,
                    isBtnFollow = relationLocal.isFollow,
                    isPlayBtnEnter = 4
                )
            }
    }

    /**
     * Bound to the "relation" property of RelationInfo through the annotation; followed users get
     * the play text, others the follow text.
     */
    @KvoMethodAnnotation(name = "relation", sourceClass = RelationInfo::class, thread = 1)
    fun onFollowStatusChanged(event: KvoEventIntent) {
        val relationInfo = event.source<RelationInfo>()
        followTv.text =
            if (relationInfo.isFollow) ResourceUtils.getString(R.string.btn_find_friend_play) else ResourceUtils.getString(
                R.string.string_follow
            )
    }

    private fun handleClickEvent() {
        // Looked up afresh so the choice follows the current follow state, not the one seen in
        // setData; nothing happens if the lookup yields null.
        ServiceManagerProxy.getService(IRelationService::class.java)?.getRelationLocal(data.uid)
            ?.let { relationInfo ->
                if (relationInfo.isFollow) {
                    openIMPage(data.uid)
                    // isKtv and isChannelFollow are always true for this row type, whatever the
                    // data holds.
                    FindFriendReporter.reportPlayBtnClick(
                        uid = data.uid,
                        isKtv = true,
                        isChannelFollow = true
                    )
                } else {
                    // Only the request is sent; the label is left to onFollowStatusChanged.
                    ServiceManagerProxy.getService(IRelationService::class.java)?.requestFollow(
                        relationInfo,
                        EPath.PATH_FROM_PLAY_WITH_FRIENDS.value
                    )
                    FindFriendReporter.reportFollowClick(
                        uid = data.uid
                    )
                }
            }
    }

    override fun onViewDetach() {
        super.onViewDetach()
        // Removes the connection made in setData; nothing else in this class reconnects it.
        kvoBinder.clearAllKvoConnections()
    }

    companion object {
        fun getBinder(): BaseItemBinder<BaseGameItemData.UnfollowUserGameItemData, UnfollowUserGameViewHolder> {
            return object : BaseItemBinder<BaseGameItemData.UnfollowUserGameItemData, UnfollowUserGameViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): UnfollowUserGameViewHolder {
                    // The view is inflated without attaching so the RecyclerView can add it.
                    return UnfollowUserGameViewHolder(
                        inflater.inflate(
                            R.layout.item_find_friend_unfollow_user_game,
                            parent,
                            false
                        )
                    )
                }
            }
        }
    }
}
