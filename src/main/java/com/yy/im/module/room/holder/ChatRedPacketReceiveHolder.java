/*
 * Binds a received room-invite card in a chat list: the other user's avatar with a head frame, the
 * send time, the room name and an optional share image. getBinder creates holders from the receive
 * layout, and setData fills the views from the message. setData also wires three actions to the
 * event callback: an avatar tap, a card tap that joins the room, and a card long press. After
 * binding, a Kvo binding on the other user's head-frame type calls onOtherHeadFrameTypeUpdate
 * whenever that type changes, and that method redraws the avatar frame.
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
import com.yy.appbase.ui.widget.image.RoundImageView;
import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

public class ChatRedPacketReceiveHolder  extends ChatBaseHolder implements View.OnClickListener {


    private HeadFrameImageView ivAvatar;
    private YYTextView tvTxtMsg;
    private YYTextView tvTime;
    private View contentView;
    private RoundImageView shareImg;

    public ChatRedPacketReceiveHolder(View itemView,IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
        tvTxtMsg = itemView.findViewById(R.id.tv_txt_msg);
        tvTime = itemView.findViewById(R.id.tv_time);
        // contentView and the background set below come from the same ll_bg_img view, so the tap
        // and long-press target is the whole tinted bubble.
        contentView = itemView.findViewById(R.id.ll_bg_img);
        shareImg = itemView.findViewById(R.id.share_img);
        itemView.findViewById(R.id.ll_bg_img).setBackgroundResource(ImResourceManager.INSTANCE.getImOtherBackground());
    }

    public static BaseItemBinder<ChatMessageData, ChatRedPacketReceiveHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatRedPacketReceiveHolder>() {
            @NonNull
            @Override
            protected ChatRedPacketReceiveHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                // Inflates with attachToRoot false so the list, not the inflater, attaches the
                // row; the context captured by the binder becomes the holder's MVP context.
                return new ChatRedPacketReceiveHolder(inflater.inflate(R.layout.layout_item_im_red_packet_invite_receive, parent, false),context);
            }
        };
    }

    @Override
    public void setData(final ChatMessageData data) {
        super.setData(data);
        // Returns after super.setData when the item or its message is null, so the views keep
        // whatever an earlier binding put in them.
        if (data == null || data.message == null) {
            return;
        }
        // uids 10 and 14 are system accounts that use the public avatar
        if (data.message.getUid() == 10L || data.message.getUid() == 14L) {
            ivAvatar.getCircleImageView().setImageResource(R.drawable.icon_public_msg_avatar);
        } else {
            showAvatar(ivAvatar.getCircleImageView(), getUserInfo(data.message.getUid()));
        }
        setFormatTimeInfo(tvTime, data);
        // The tag lets the shared onClick find the message for this avatar without a field;
        // onClick reads it back.
        ivAvatar.setTag(R.id.chat_message_data, data);
        ivAvatar.setOnClickListener(this);

        tvTxtMsg.setText(data.message.getRoomName());
        // The share image only loads when a URL is present; with an empty URL it is cleared.
        if (StringUtils.isNotEmpty(data.message.getImageUrl())){
            ImageLoader.loadImage(shareImg,data.message.getImageUrl());
        } else {
            shareImg.setImageDrawable(null);
        }


        contentView.setTag(R.id.chat_message_data,data);
        // A new listener is made on every bind and captures this binding's data, so a recycled row
        // always joins the room of the message it now shows.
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
                // Returning true consumes the long press so the click handler does not also run.
                return true;
            }
        });


        // getOtherHeadFrameType may return null, and then no frame update is registered; the
        // binding names the callback by string, so renaming onOtherHeadFrameTypeUpdate breaks it
        // silently.
        HeadFrameType otherHeadFrameType = getOtherHeadFrameType();
        if (otherHeadFrameType != null) {
            Kvo.addKvoBinding(otherHeadFrameType, this, "onOtherHeadFrameTypeUpdate");
        }
    }

    /**
     * Called through Kvo when the headFrameType field of the bound HeadFrameType changes, with
     * that object as the event source. The long type is narrowed to int for the honor service's
     * cached frame URL lookup, so values outside the int range wrap.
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

    /**
     * Avatar tap handler: the instanceof test also rejects a missing tag, and nothing is sent when
     * no event callback is set; the sender uid and 8 are passed on to onUserAvatarClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData && getEventCallback() != null) {
            getEventCallback().onUserAvatarClick(((ChatMessageData) v.getTag(R.id.chat_message_data)).message.getUid(),8);
        }
    }
}
