/*
 * Sizes a blank chat row from its message. setData reads the message content as a pixel height and
 * applies it to the whole item view, so the row works as vertical spacing in the list. getBinder
 * inflates the layout and wraps it in this holder.
 */
package com.yy.im.module.room.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResolutionUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

public class ChatEmptyMessageHolder extends ChatBaseHolder {
    private View mView;

    public ChatEmptyMessageHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        mView = itemView;
    }

    public static BaseItemBinder<ChatMessageData, ChatEmptyMessageHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatEmptyMessageHolder>() {
            @NonNull
            @Override
            protected ChatEmptyMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                View view = inflater.inflate(R.layout.layout_item_dress_empty_msg, parent, false);
                return new ChatEmptyMessageHolder(view, context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        // With no data or message, the view keeps whatever layout params an earlier binding gave
        // it.
        if (data == null || data.message == null) {
            return;
        }
        ImMessageDBBean bean = data.message;
        int height = 0;
        try {
            // Content "120" gives 120 px. A null or non-numeric content throws, the exception is
            // logged, and height stays 0.
            height = Integer.valueOf(bean.getContent());
        } catch (Exception e) {
            MLog.info("ChatEmptyMessageHolder", " Integer ex: %s", e);
        }
        // A zero or negative height falls back to 45 dp converted to pixels.
        if (height <= 0) {
            height = ResolutionUtils.dip2Px(45);
        }

        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
