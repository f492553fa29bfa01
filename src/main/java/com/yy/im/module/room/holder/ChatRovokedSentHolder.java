/*
 * Renders a chat row for a message the current user withdrew. The binder inflates the sent-revoked
 * layout, and each bind shows the shared formatted time plus a fixed localized notice in place of
 * the original content.
 */
package com.yy.im.module.room.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.ResourceUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

/**
 * @Description: 我的撤回消息
 */
@DontProguardClass
public class ChatRovokedSentHolder extends ChatBaseHolder {
    private YYTextView tvTxtMsg;
    private YYTextView tvTime;

    public ChatRovokedSentHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        tvTxtMsg = itemView.findViewById(R.id.tv_txt_msg);
        // The bubble background comes from ImResourceManager's self style and is set once per
        // holder, not on each bind, so every recycled row keeps it.
        tvTxtMsg.setBackgroundResource(ImResourceManager.INSTANCE.getImSelfBackground());
        tvTime = itemView.findViewById(R.id.tv_time);
    }


    public static BaseItemBinder<ChatMessageData, ChatRovokedSentHolder> getBinder(IMvpContext provider) {
        return new BaseItemBinder<ChatMessageData, ChatRovokedSentHolder>() {
            @NonNull
            @Override
            protected ChatRovokedSentHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatRovokedSentHolder(inflater.inflate(R.layout.layout_item_im_chat_sent_revoked, parent, false), provider);
            }
        };

    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        setFormatTimeInfo(tvTime, data);

        // The message content is never read here, so every revoked row shows the same string
        // whatever was sent. Visibility is also set explicitly on each bind.
        tvTxtMsg.setText(ResourceUtils.getString(R.string.im_revoked_message_sent));
        tvTxtMsg.setVisibility(View.VISIBLE);
    }



}
