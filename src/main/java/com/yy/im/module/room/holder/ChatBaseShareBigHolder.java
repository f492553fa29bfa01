/*
 * Binds a big share card and routes its gestures. setData fills the title, text, cover and time
 * and installs the listeners. A tap resolves the bound message's jump url through the uri service,
 * and a long press hands the message and the view to the page's event handler.
 */
package com.yy.im.module.room.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appbase.service.IYYUriService;
import com.yy.base.imageloader.ImageLoader;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

/**
 * Base of the share cards with a big cover: title (reserve1), text (content), cover (imageUrl);
 * a click opens the message's jump url, a long press opens the message menu.
 */
public class ChatBaseShareBigHolder extends ChatBaseHolder implements View.OnClickListener {
    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final TextView mTvTime;
    private final ImageView mIvCover;

    public ChatBaseShareBigHolder(View itemView, IMvpContext mvpContext) {
        super(itemView, mvpContext);
        mTvTitle = itemView.findViewById(R.id.tvTitle);
        mTvContent = itemView.findViewById(R.id.tvDescription);
        mTvTime = itemView.findViewById(R.id.tvTime);
        mIvCover = itemView.findViewById(R.id.ivCover);
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        // A null message skips all binding, including the click and long-press listeners.
        if (data == null || data.message == null) {
            return;
        }
        itemView.setTag(R.id.chat_message_data, data);
        itemView.setOnClickListener(this);
        // Returning true consumes the long press, so no tap follows it; with no handler, the press
        // is left to the view.
        itemView.setOnLongClickListener(v -> {
            if (getEventCallback() != null) {
                getEventCallback().onChatMessageItemLongClick(data, v);
                return true;
            }
            return false;
        });
        // A send time of zero or less hides the time view.
        setFormatTimeInfo(mTvTime, data);
        if (mTvTitle != null) {
            mTvTitle.setText(data.message.getReserve1());
        }
        if (mTvContent != null) {
            mTvContent.setText(data.message.getContent());
        }
        if (mIvCover != null) {
            ImageLoader.loadImage(mIvCover, data.message.getImageUrl(), R.drawable.icon_default_photo);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the holder's current data rather than a value captured at bind time, so a recycled
        // row opens the url of the message it shows now.
        ChatMessageData data = getData();
        // A tap does nothing when the jump url is empty or the uri service is not found.
        if (data == null || data.message == null || TextUtils.isEmpty(data.message.getJumpUrl())) {
            return;
        }
        IYYUriService service = getServiceManager().getService(IYYUriService.class);
        if (service != null) {
            service.handleUriString(data.message.getJumpUrl());
        }
    }
}
