/*
 * Shows an outgoing voice room invitation in the chat list. The item binder inflates the send
 * layout, and the constructor looks up the text views and gives the bubble the self-message
 * background. setData fills in the room name, content and time, then wires the bubble's tap and
 * long press to the event callback. The listeners are replaced on every bind, so they always refer
 * to the message most recently bound to this holder.
 */
package com.yy.im.module.room.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.StringUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

@DontProguardClass
public class ChatVoiceRoomInviteSendHolder extends ChatBaseHolder implements View.OnClickListener {
    /**
     * Shows the invitation's room name, not the message text.
     */
    private YYTextView tvTxtMsg;
    private YYTextView tvContent;
    private YYTextView tvTime;
    /**
     * Bubble view that carries the bound message as a tag and receives the tap and long-press
     * listeners.
     */
    private View contentView;

    public ChatVoiceRoomInviteSendHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);

        tvTxtMsg = itemView.findViewById(R.id.tv_txt_msg);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvTime = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.content);

        // The background is applied once per holder, from whatever ImResourceManager reports for
        // self-sent messages at the time the holder is created.
        itemView.findViewById(R.id.llyt_invite_send_bg).setBackgroundResource(ImResourceManager.INSTANCE.getImSelfBackground());
    }

    /**
     * Each call returns a new binder, and every holder it creates is handed the same context.
     */
    public static BaseItemBinder<ChatMessageData, ChatVoiceRoomInviteSendHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatVoiceRoomInviteSendHolder>() {
            @NonNull
            @Override
            protected ChatVoiceRoomInviteSendHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatVoiceRoomInviteSendHolder(inflater.inflate(R.layout.layout_item_im_voice_room_invite_send, parent, false), context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        setFormatTimeInfo(tvTime, data);

        tvTxtMsg.setText(data.message.getRoomName());
        // Content is cleared when empty, so a recycled holder does not keep the previous message's
        // text in tvContent when the new one has none.
        if (!StringUtils.isEmpty(data.message.getContent())) {
            tvContent.setText(data.message.getContent());
        } else {
            tvContent.setText("");
        }

        // The message is stored on the bubble view under the chat_message_data key, so it can be
        // read from the view itself.
        contentView.setTag(R.id.chat_message_data, data);
        // A tap forwards the room id, password token, reserve2, sender uid and room source, with
        // false as the third argument. Nothing happens when no event callback is set.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEventCallback() != null) {
                    getEventCallback().onVoiceRoomInviteClick(data.message.getRoomeId(),
                            data.message.getRoomPwdToken(),
                            false,
                            data.message.getReserve2(),
                            data.message.getUid(),
                            data.message.getRoomSource());
                }
            }
        });
        // A long press hands over the view and the whole message rather than single fields.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getEventCallback() != null) {
                    getEventCallback().onVoiceRoomInviteLongClick(v, data);
                }
                // Returning true consumes the long press, so the system does not also treat
                // it as a normal press.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        //点击头像跳转
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
            if (getEventCallback() != null) {
                getEventCallback().onUserAvatarClick(((ChatMessageData) v.getTag(R.id.chat_message_data)).message.getUid(), 8);
            }
        }
    }

}
