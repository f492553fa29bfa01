/*
 * Binds a received message that was revoked: the sender's avatar with a head frame, the send time,
 * and a fixed revoked-message text in place of the content. setData picks the public avatar for
 * special uids and tags the avatar for the tap handler. It also registers a Kvo binding, so that
 * later head-frame changes redraw the frame through onOtherHeadFrameTypeUpdate.
 */
package com.yy.im.module.room.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.kvo.HeadFrameType;
import com.yy.appbase.service.IHonorService;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.ResourceUtils;
import com.yy.hiyo.im.UidUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

@DontProguardClass
public class ChatRevokedRevHolder extends ChatBaseHolder implements View.OnClickListener {
    private HeadFrameImageView ivAvatar;
    private YYTextView tvTxtMsg;
    private YYTextView tvTime;

    public ChatRevokedRevHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
        tvTxtMsg = itemView.findViewById(R.id.tv_txt_msg);
        // The other-side bubble background goes on the text view itself, since this row has no
        // separate bubble container.
        tvTxtMsg.setBackgroundResource(ImResourceManager.INSTANCE.getImOtherBackground());
        tvTime = itemView.findViewById(R.id.tv_time);

    }

    public static BaseItemBinder<ChatMessageData, ChatRevokedRevHolder> getBinder(IMvpContext provider) {
        return new BaseItemBinder<ChatMessageData, ChatRevokedRevHolder>() {
            @NonNull
            @Override
            protected ChatRevokedRevHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

                return new ChatRevokedRevHolder(inflater.inflate(R.layout.layout_item_im_chat_received_revoked, parent, false),provider);
            }
        };
    }


    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        // UidUtils decides which uids show the shared public avatar; other avatars come from the
        // user info lookup. data and its message must be non-null here.
        if (UidUtils.isSpecialUid(data.message.getUid())) {
            ivAvatar.getCircleImageView().setImageResource(R.drawable.icon_public_msg_avatar);
        } else {
            showAvatar(ivAvatar.getCircleImageView(), getUserInfo(data.message.getUid()));
        }
        setFormatTimeInfo(tvTime, data);
        ivAvatar.setTag(R.id.chat_message_data, data);
        ivAvatar.setOnClickListener(this);

        // The original content is never shown; every revoked message displays the same string.
        tvTxtMsg.setVisibility(View.VISIBLE);
        tvTxtMsg.setText(ResourceUtils.getString(R.string.im_revoked_message_rev));

        // Registration is skipped when there is no head-frame type; the callback is found by its
        // method name, so the string must match the method below.
        HeadFrameType otherHeadFrameType = getOtherHeadFrameType();
        if (otherHeadFrameType != null) {
            Kvo.addKvoBinding(otherHeadFrameType, this, "onOtherHeadFrameTypeUpdate");
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar tap: a missing or foreign tag, or no event callback, does nothing; otherwise the
        // sender uid and 8 are passed to onUserAvatarClick.
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData && getEventCallback() != null) {
            getEventCallback().onUserAvatarClick(((ChatMessageData) v.getTag(R.id.chat_message_data)).message.getUid(),8);
        }
    }

    /**
     * Kvo calls this when the bound HeadFrameType's headFrameType field changes. The value is
     * narrowed from long to int before the honor service looks up the cached frame URL, so values
     * outside the int range wrap.
     */
    @KvoMethodAnnotation(name = "headFrameType", sourceClass = HeadFrameType.class)
    public void onOtherHeadFrameTypeUpdate(KvoEventIntent event) {
        if (ivAvatar != null) {
            long headFrameType = ((HeadFrameType) event.source()).headFrameType;
            int headType = (int) headFrameType;
            IHonorService honorService = getServiceManager().getService(IHonorService.class);
            ivAvatar.setHeadFrame(honorService.getHeadFrameUrlFromCache(headType));
        }
    }
}
