/*
 * Shows a help-center system message in a chat: a fixed avatar, the send time, the message text,
 * and a help-center link. A tap on the link goes to the event callback's onContentClick with the
 * bound item. The listener is attached once in the constructor, while setData stores the current
 * item in mItemData. So each tap reports the row's latest binding, not the one present when the
 * holder was created.
 */
package com.yy.im.module.room.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.ImResourceManager;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

/**
 * @Desc: 聊天页帮助中心消息(系统消息)
 */
@DontProguardClass
public class ChatHelpCenterHolder extends ChatBaseHolder {
    private static final String TAG = "ChatHelpCenterHolder";
    private YYTextView tvTime;
    private HeadFrameImageView ivAvatar;
    private YYTextView tvMsg;
    private YYTextView tvHelpCenter;
    /**
     * This is null until the first setData, so a tap before then passes null to the callback.
     */
    private ChatMessageData mItemData;

    public ChatHelpCenterHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        initView();
    }

    private void initView() {
        tvTime = itemView.findViewById(R.id.tv_time);
        ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
        tvMsg = itemView.findViewById(R.id.tv_txt_msg);
        tvHelpCenter = itemView.findViewById(R.id.tv_help_center);
        View content = itemView.findViewById(R.id.content);
        content.setBackgroundResource(ImResourceManager.INSTANCE.getImOtherBackground());
        //点击帮助中心
        tvHelpCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getEventCallback() != null) {
                    getEventCallback().onContentClick(v, mItemData);
                }
            }
        });
    }

    public static BaseItemBinder<ChatMessageData, ChatHelpCenterHolder> getBinder(IMvpContext provider) {
        return new BaseItemBinder<ChatMessageData, ChatHelpCenterHolder>() {
            @NonNull
            @Override
            protected ChatHelpCenterHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                View contentView = inflater.inflate(R.layout.layout_item_im_help_center, parent, false);
                return new ChatHelpCenterHolder(contentView, provider);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);

        setFormatTimeInfo(tvTime, data);
        // Must be updated on every bind, since the holder is reused for different rows.
        mItemData = data;
        // The avatar is always the same local drawable; no user lookup happens.
        ivAvatar.getCircleImageView().setImageResource(R.drawable.icon_public_msg_avatar);
        // data.message is used without a null check.
        tvMsg.setText(data.message.getContent());
    }
}
