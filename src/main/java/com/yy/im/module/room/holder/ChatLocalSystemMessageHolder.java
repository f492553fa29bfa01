/*
 * Shows a locally generated system notice as text with its time. setData styles the text by
 * content type and tags it with the bound item. A long press forwards that item and its view to
 * the event callback.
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
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

@DontProguardClass
public class ChatLocalSystemMessageHolder extends ChatBaseHolder implements View.OnLongClickListener {
    private YYTextView tvContent;
    private YYTextView tvTime;

    public ChatLocalSystemMessageHolder(View itemView, IMvpContext baseRecyclerAdapter) {
        super(itemView, baseRecyclerAdapter);

        tvContent = itemView.findViewById(R.id.tv_content);
        tvTime = itemView.findViewById(R.id.tv_time);
    }

    public static BaseItemBinder<ChatMessageData, ChatLocalSystemMessageHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatLocalSystemMessageHolder>() {
            @NonNull
            @Override
            protected ChatLocalSystemMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                View view = inflater.inflate(R.layout.layout_item_im_chat_local_system, parent, false);
                return new ChatLocalSystemMessageHolder(view, context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        // data and data.message must be non-null; neither is checked.
        tvContent.setText(data.message.getContent());
        setFormatTimeInfo(tvTime, data);

        // onLongClick reads this tag back; without it, long presses are ignored.
        tvContent.setTag(R.id.chat_message_data, data);
        tvContent.setOnLongClickListener(this);
        // Both branches set a background and a text color, so a recycled view never keeps the
        // styling of its previous content type. Type 13 gets its own pair, and every other type
        // gets the default pair.
        if (data.message.getContentType() == 13) {
            tvContent.setBackgroundResource(R.drawable.bg_fff2f5_15dp);
            tvContent.setTextColor(ResourceUtils.getColor(R.color.color_944353));
        } else {
            tvContent.setBackgroundResource(R.drawable.bg_system_message_new);
            tvContent.setTextColor(ResourceUtils.getColor(R.color.live_common_color_3));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
            if (getEventCallback() != null) {
                getEventCallback().onChatMessageItemLongClick((ChatMessageData) v.getTag(R.id.chat_message_data), v);
            }
            // Consumes the long press only when the view carries bound data. An untagged view
            // returns false and the event passes on.
            return true;
        }
        return false;
    }

}
