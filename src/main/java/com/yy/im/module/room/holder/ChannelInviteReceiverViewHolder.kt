/*
 * Binds a received channel-invite chat message to a list item. The base class fills the shared
 * content, and this subclass adds the sender's avatar, a click that reports the sender uid, and a
 * head frame that follows otherHeadFrameType through a Kvo binding. getBinder creates the binder
 * that inflates item_channel_invite_receiver and wraps it in this holder.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.kvo.HeadFrameType
import com.yy.appbase.service.IHonorService
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.utils.DontProguardClass
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

@DontProguardClass
class ChannelInviteReceiverViewHolder(itemView: View, mvpContext: IMvpContext) : AbstractChannelInviteViewHolder(itemView, mvpContext), View.OnClickListener {
    /**
     * Looked up once per holder, so setData, the Kvo callback and onClick all work on this same
     * view.
     */
    private val avatarIv = itemView.findViewById<HeadFrameImageView>(R.id.iv_avatar)

    override fun setData(data: ChatMessageData) {
        super.setData(data)
        // Sender uids 10 and 14 get a fixed local drawable. Any other uid goes through showAvatar
        // with that uid's user info.
        if (data.message.uid == 10L || data.message.uid == 14L)
            avatarIv.circleImageView.setImageResource(R.drawable.icon_public_msg_avatar)
        else
            showAvatar(avatarIv.circleImageView, getUserInfo(data.message.uid))

        // With the message stored as a tag, onClick reads back whatever message was bound last, so
        // a reused holder reports its current message.
        avatarIv.setTag(R.id.chat_message_data, data)
        avatarIv.setOnClickListener(this)

        // The binding is made only when the base class holds a HeadFrameType. The callback is
        // named through a function reference, so it stays matched to the method.
        if (otherHeadFrameType != null) {
            Kvo.addKvoBinding(otherHeadFrameType!!, this, ChannelInviteReceiverViewHolder::onOtherHeadFrameTypeChanged.name)
        }
    }

    @KvoMethodAnnotation(
        name = "headFrameType",
        sourceClass = HeadFrameType::class
    )
    fun onOtherHeadFrameTypeChanged(kvo: KvoEventIntent) {
        avatarIv?.let {
            // Takes the new frame id from the changed HeadFrameType and looks up its URL in the
            // honor service's cache.
            val state = (kvo.source() as HeadFrameType).headFrameType.toInt()
            avatarIv.setHeadFrame(serviceManager.getService(IHonorService::class.java).getHeadFrameUrlFromCache(state))
        }
    }

    override fun onClick(v: View?) {
        val data = v?.getTag(R.id.chat_message_data)
        if (data is ChatMessageData) {
            eventCallback?.onUserAvatarClick(data.message.uid, 8)
        }
    }

    companion object {
        fun getBinder(mvpContext: IMvpContext): BaseItemBinder<ChatMessageData, ChannelInviteReceiverViewHolder> {
            return object : BaseItemBinder<ChatMessageData, ChannelInviteReceiverViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): ChannelInviteReceiverViewHolder {
                    val view = inflater.inflate(R.layout.item_channel_invite_receiver, parent, false)
                    return ChannelInviteReceiverViewHolder(view, mvpContext)
                }
            }
        }
    }
}
