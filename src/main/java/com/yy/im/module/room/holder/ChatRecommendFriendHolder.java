/*
 * Binds a friend-recommendation chat message into a row with avatar, name, content, time and a
 * source line whose text and icon depend on the message's bind type. A click anywhere on the row
 * goes to the holder's event callback along with the bound item.
 */
package com.yy.im.module.room.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.YYImageUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

/**
 * @title: 推荐好友
 * @description: 推荐好友
 */
@DontProguardClass
public class ChatRecommendFriendHolder extends ChatBaseHolder {

    private YYTextView nameTv;
    private YYTextView tipsTv;
    private YYTextView contentTv;
    private YYTextView timeTv;
    private YYTextView chatTv;
    private RecycleImageView avatarIv;
    private RecycleImageView typeIv;
    /**
     * Same object as itemView, kept to attach the row click listener.
     */
    private View view;

    public ChatRecommendFriendHolder(View itemView, IMvpContext provider) {
        super(itemView, provider);
        view = itemView;

        nameTv = itemView.findViewById(R.id.tv_name);
        tipsTv = itemView.findViewById(R.id.tv_tips);
        contentTv = itemView.findViewById(R.id.tv_content);
        timeTv = itemView.findViewById(R.id.tv_time);
        chatTv = itemView.findViewById(R.id.tv_chat);
        avatarIv = itemView.findViewById(R.id.iv_avatar);
        typeIv = itemView.findViewById(R.id.iv_type);
    }

    /**
     * Binder factory: inflates the recommendation layout without attaching it and passes the MVP
     * context to each holder.
     */
    public static BaseItemBinder<ChatMessageData, ChatRecommendFriendHolder> getBinder(IMvpContext provider) {
        return new BaseItemBinder<ChatMessageData, ChatRecommendFriendHolder>() {
            @NonNull
            @Override
            protected ChatRecommendFriendHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatRecommendFriendHolder(inflater.inflate(R.layout.layout_item_im_recommend_friend, parent, false), provider);
            }
        };
    }


    /**
     * Base binding runs first; the avatar URL gets YYImageUtils' thumbnail postfix for size 75 and
     * falls back to the default male avatar.
     */
    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        setFormatTimeInfo(timeTv, data);
        ImageLoader.loadBitmap(avatarIv, data.message.getToUserHeader() + YYImageUtils.getThumbnailPostfix(75), R.drawable.icon_avatar_default_male);
        nameTv.setText(data.message.getToUserName());
        contentTv.setText(data.message.getContent());

        //data.message.getBindType() 0为fb，1为contact，2为zalo
        if (data.message.getBindType() == 0) {
            // Each known bind type fills the tip with the message's extra; with no else branch,
            // any other type leaves the tip text and icon from a previous bind.
            tipsTv.setText(ResourceUtils.getString(R.string.tips_im_suggest_friend_fb, data.message.getExtra()));
            typeIv.setImageResource(R.drawable.icon_recommend_fb);
        } else if (data.message.getBindType() == 1) {
            tipsTv.setText(ResourceUtils.getString(R.string.tips_im_suggest_friend_contact, data.message.getExtra()));
            typeIv.setImageResource(R.drawable.icon_recommend_contact);
        } else if (data.message.getBindType() == 2) {
            tipsTv.setText(ResourceUtils.getString(R.string.tips_im_suggest_friend_zalo, data.message.getExtra()));
            typeIv.setImageResource(R.drawable.icon_zalo_little);
        }
        // The listener is replaced on every bind so the lambda captures the current data; it does
        // nothing while no event callback is set.
        view.setOnClickListener(v -> {
            if (getEventCallback() != null) {
                getEventCallback().onContentClick(v, data);
            }
        });
    }
}
