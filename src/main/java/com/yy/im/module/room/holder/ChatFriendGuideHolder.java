/*
 * Shows a friend-guide chat row whose text comes from the message's spannable content. getBinder
 * inflates the layout and wraps it in this holder. No click handling lives here; any action comes
 * from spans inside the text.
 */
package com.yy.im.module.room.holder;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

@DontProguardClass
public class ChatFriendGuideHolder extends ChatBaseHolder {

    private YYTextView mTvContent;

    public ChatFriendGuideHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        mTvContent = itemView.findViewById(R.id.tv_msg_content);
    }

    public static BaseItemBinder<ChatMessageData, ChatFriendGuideHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatFriendGuideHolder>() {
            @NonNull
            @Override
            protected ChatFriendGuideHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                View view = inflater.inflate(R.layout.item_friend_guide, parent, false);
                return new ChatFriendGuideHolder(view, context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        // Null data or a null message leaves the previous text in place.
        if (data == null || data.message == null) {
            return;
        }
        // LinkMovementMethod makes clickable spans in the text react to taps. Without it the spans
        // would render but not respond.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setText(data.message.getSpannableString());
    }

}
