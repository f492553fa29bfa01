/*
 * Binds a sent room-invite card: the time, the room name and an optional share image on the
 * self-side bubble, with no avatar. getBinder builds holders from the send layout. setData fills
 * the views and wires a tap and a long press on the card to the event callback, and the tap opens
 * the invited room.
 */
package com.yy.im.module.room.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.widget.image.RoundImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

/**
 * @Description 我发的我的派对邀请
 */
public class ChatRedPacketSendHolder extends ChatBaseHolder implements View.OnClickListener {

    private YYTextView tvTxtMsg;
    private YYTextView tvTime;
    private View contentView;
    private RoundImageView shareImg;


    public ChatRedPacketSendHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        tvTxtMsg = itemView.findViewById(R.id.tv_txt_msg);
        tvTime = itemView.findViewById(R.id.tv_time);
        // contentView and shareImg resolve to the same share_img view, so the listeners set in
        // setData sit on the image itself rather than on the whole bubble.
        contentView = itemView.findViewById(R.id.share_img);
        shareImg = itemView.findViewById(R.id.share_img);
        // The bubble takes the self style from ImResourceManager, the counterpart of the
        // other-side style used for received cards.
        itemView.findViewById(R.id.ll_bg_img).setBackgroundResource(ImResourceManager.INSTANCE.getImSelfBackground());

    }

    public static BaseItemBinder<ChatMessageData, ChatRedPacketSendHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatRedPacketSendHolder>() {
            @NonNull
            @Override
            protected ChatRedPacketSendHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatRedPacketSendHolder(inflater.inflate(R.layout.layout_item_im_red_packet_invite_send, parent, false), context);
            }
        };
    }

    @Override
    public void setData(final ChatMessageData data) {
        super.setData(data);
        // Unlike the receiving holder, data and data.message are read here without a null check,
        // so binding requires both to be present.
        setFormatTimeInfo(tvTime, data);



        tvTxtMsg.setText(data.message.getRoomName());
        // Clearing the image for an empty URL keeps a recycled row from showing the previous
        // message's picture.
        if (StringUtils.isNotEmpty(data.message.getImageUrl())){
            ImageLoader.loadImage(shareImg,data.message.getImageUrl());
        } else {
            shareImg.setImageDrawable(null);
        }

        contentView.setTag(R.id.chat_message_data,data);
        // The listener is rebuilt on each bind and captures this binding's data, so the room id,
        // token and uid always match the shown message.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEventCallback() != null) {
                    getEventCallback().onVoiceRoomInviteClick(data.message.getRoomeId(), data.message.getRoomPwdToken(), false,data.message.getReserve2(),data.message.getUid(),data.message.getRoomSource());
                }
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getEventCallback() != null) {
                    getEventCallback().onVoiceRoomInviteLongClick(v,data);
                }
                // Returning true means the long press is consumed.
                return true;
            }
        });

    }


    /**
     * Reads the message from the view's chat_message_data tag and reports a tap on its sender uid;
     * a missing or foreign tag, or a missing event callback, does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData && getEventCallback() != null) {
            getEventCallback().onUserAvatarClick(((ChatMessageData) v.getTag(R.id.chat_message_data)).message.getUid(),8);
        }
    }
}
