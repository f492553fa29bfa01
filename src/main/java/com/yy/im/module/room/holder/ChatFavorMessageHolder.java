/*
 * Shows a like notification row in a chat: the sender's avatar, the send time, and a text and icon
 * chosen by message type. setData tags the avatar and the content view with the bound
 * ChatMessageData. The click and long-click handlers read that item back from the view tag and
 * forward it to the event callback. When the other user's head frame type is available, a Kvo
 * binding calls onOtherHeadFrameTypeUpdate so the avatar frame follows changes to that value.
 */
package com.yy.im.module.room.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvo.HeadFrameType;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.IHonorService;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

/**
 * <p/>
 * 喜欢/点赞
 */
@DontProguardClass
public class ChatFavorMessageHolder extends ChatBaseHolder implements View.OnClickListener, View.OnLongClickListener {
    private HeadFrameImageView ivAvatar;
    private YYTextView tvTxtMsg;
    private YYTextView tvTime;
    private ImageView ivFavor;
    private View contentView;

    public ChatFavorMessageHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);

        ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
        tvTxtMsg = itemView.findViewById(R.id.tv_txt_msg);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivFavor = itemView.findViewById(R.id.iv_favor);
        contentView = itemView.findViewById(R.id.content);

        // The bubble background is set once per holder, not on each binding.
        contentView.setBackgroundResource(ImResourceManager.INSTANCE.getImOtherBackground());
    }

    public static BaseItemBinder<ChatMessageData, ChatFavorMessageHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatFavorMessageHolder>() {
            @NonNull
            @Override
            protected ChatFavorMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                View view = inflater.inflate(R.layout.layout_item_im_chat_favor, parent, false);
                return new ChatFavorMessageHolder(view, context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);

        // data and data.message must be non-null; neither is checked before use.
        UserInfoKS bean = getUserInfo(data.message.getUid());
        showAvatar(ivAvatar.getCircleImageView(), bean);

        setFormatTimeInfo(tvTime, data);

        ImMessageDBBean imMessageDBBean = data.message;
        ivAvatar.setTag(R.id.chat_message_data, data);
        ivAvatar.setOnClickListener(this);

        // Types 13 and 5 each pick their own string and icon. Any other type leaves the text and
        // icon as an earlier binding set them.
        if (imMessageDBBean.getMsgType() == 13) {
            tvTxtMsg.setText(R.string.team_game_flavor_msg);
            ivFavor.setBackgroundResource(R.drawable.result_im_like);
        } else if (imMessageDBBean.getMsgType() == 5) {
            tvTxtMsg.setText(R.string.like_profile_msg);
            ivFavor.setBackgroundResource(R.drawable.ic_favor);
        }
        contentView.setTag(R.id.chat_message_data, data);
        contentView.setOnLongClickListener(this);
        HeadFrameType otherHeadFrameType = getOtherHeadFrameType();
        if (otherHeadFrameType != null) {
            // The binding names its target method as a string, so renaming
            // onOtherHeadFrameTypeUpdate means changing this string too.
            Kvo.addKvoBinding(otherHeadFrameType, this, "onOtherHeadFrameTypeUpdate");
        }
    }

    /**
     * Kvo callback for changes to the headFrameType field. The frame id is narrowed to int, its
     * URL is looked up in the honor service's cache, and the result is set on the avatar.
     */
    @KvoMethodAnnotation(name = "headFrameType", sourceClass = HeadFrameType.class)
    public void onOtherHeadFrameTypeUpdate(KvoEventIntent event) {
        if (ivAvatar == null)
            return;
        HeadFrameType type = (HeadFrameType) event.source();
        int headFrameType = (int) type.headFrameType;
        IHonorService service = getServiceManager().getService(IHonorService.class);
        ivAvatar.setHeadFrame(service.getHeadFrameUrlFromCache(headFrameType));
    }


    @Override
    public void onClick(View v) {
        // The tag check skips views that were never bound.
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
            if (getEventCallback() != null) {
                getEventCallback().onUserAvatarClick(((ChatMessageData) v.getTag(R.id.chat_message_data)).message.getUid(), 8);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
            if (getEventCallback() != null) {
                getEventCallback().onChatMessageItemLongClick((ChatMessageData) v.getTag(R.id.chat_message_data), v);
            }
            // Returns true, consuming the long press, only when a message was bound. Otherwise it
            // returns false and the system handles the press.
            return true;
        }
        return false;
    }
}
