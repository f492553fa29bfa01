/*
 * Shows a match-time text row whose content comes from the message's extra object, not its content
 * field. getBinder inflates the layout and wraps it in this holder; there is no click handling.
 */
package com.yy.im.module.room.holder;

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
public class ChatMatchTimeMessageHolder extends ChatBaseHolder {

    private YYTextView tvContent;

    public ChatMatchTimeMessageHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);
        tvContent = itemView.findViewById(R.id.tv_content);
    }

    public static BaseItemBinder<ChatMessageData, ChatMatchTimeMessageHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatMatchTimeMessageHolder>() {
            @NonNull
            @Override
            protected ChatMatchTimeMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatMatchTimeMessageHolder(inflater.inflate(R.layout.layout_item_im_match_time, parent, false), context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        // data itself must be non-null; only data.message is checked.
        if (data.message != null) {
            Object object = data.message.getExtObj();
            // Only a String extra is shown. For any other type, or null, the text keeps whatever
            // an earlier binding set.
            if (object instanceof String) {
                tvContent.setText((String) object);
            }
        }
    }
}
