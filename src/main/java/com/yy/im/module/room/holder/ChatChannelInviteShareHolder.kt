/*
 * Chat item for a share invite: the binder inflates layout_im_item_share_invite into this holder,
 * setData fills in the sender avatar after the base class binds the message, and onClick opens the
 * message's jump URL. When the message has both a setId and a gameId, the click first calls
 * acceptRole with that setId on the channel's role service. It then opens the jump URL from
 * whichever acceptRole callback is invoked. reportClickEvent is called on every click that has a
 * bound message.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.base.utils.FP
import com.yy.hiyo.channel.base.IChannelCenterService
import com.yy.hiyo.channel.base.bean.ChannelUser
import com.yy.hiyo.channel.base.service.IRoleService
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

class ChatChannelInviteShareHolder(itemView: View, baseRecyclerAdapter: IMvpContext) : ChatBaseShareSmallHolder(itemView, baseRecyclerAdapter) {
    companion object {

        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatChannelInviteShareHolder>? {

            return object : BaseItemBinder<ChatMessageData, ChatChannelInviteShareHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatChannelInviteShareHolder {
                    // attachToRoot is false, so the parent RecyclerView attaches the inflated view
                    // itself.
                    return ChatChannelInviteShareHolder(inflater.inflate(R.layout.layout_im_item_share_invite, parent, false),
                            context)
                }
            }
        }

    }


    /**
     * Lazy, so the view search runs once per holder and the result is reused on every rebind.
     */
    private val ivAvatar by lazy { itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar) }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // A null data or message falls back to uid 0 before the user lookup.
        val userInfo = getUserInfo(data?.message?.uid ?: 0)
        showAvatar(ivAvatar.circleImageView, userInfo)
        // The tag is overwritten on each bind and is null when data is null.
        ivAvatar.setTag(R.id.chat_message_data, data)

    }

    /**
     * The base click handling runs first. Nothing more happens when chatMessageData or its message
     * is null.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        chatMessageData?.message?.let {
            // With an empty setId there is no invite to accept, so the URL opens straight away and
            // the role service is never touched.
            if (FP.empty(it.setId)) {
                enteJumpUrl(it.jumpUrl)
            } else {
                // With a setId but an empty gameId there is no channel to look up, so the else
                // branch jumps directly. If any step of the service lookup chain below yields
                // null, the let block is skipped and no jump happens, but the click is still
                // reported.
                if (!FP.empty(it.gameId)) {
                    // accept the role invite first; the jump happens whatever the result
                    ServiceManagerProxy.getServiceManager()?.getService(IChannelCenterService::class.java)?.getChannel(it.gameId)?.roleService?.let { roleService ->
                        roleService.acceptRole(it.setId, true, object : IRoleService.IAcceptRoleInviteCallBack {
                            // Every callback uses the message captured by the outer let, so the
                            // jump goes to the URL bound at click time even if the holder is
                            // rebound before the callback arrives.
                            override fun onSuccess(cId: String?, user: ChannelUser?) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onInviteAlreadyInvalidError(cId: String?, inviteId: String?) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onError(cId: String?, errorCode: Int, errorTips: String?, e: Exception?) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onFailByMemberReachLimit(cid: String?, inviteId: String?) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onFailByJoinedChannelLimit(cid: String?, inviteId: String?) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onAlreadyJoined(cid: String?, inviteId: String?) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onFailByJoinedFrozeLimit(applyCId: String?, leftFrozeTime: Int) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onChannelNoExit(cid: String?, errorCode: Long) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onChannelBanned(cid: String?, code: Long) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onChannelJoinBanForever(cid: String?, code: Long) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onNotInChannel(cid: String?, code: Long) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onOtherRejected(cid: String?, code: Long) {
                                enteJumpUrl(it.jumpUrl)
                            }

                            override fun onNoArrow(cid: String?, code: Long) {
                                enteJumpUrl(it.jumpUrl)
                            }
                        })
                    }
                } else {
                    enteJumpUrl(it.jumpUrl)
                }
            }
            // Runs once per click with a bound message, after whichever branch was taken.
            reportClickEvent(it)
        }
    }

}
