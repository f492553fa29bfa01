/*
 * Shows a push-notice chat item in a single text view: an icon, then the message content in grey,
 * then a blue underlined prompt string. Taps and long presses on the whole view are sent to the
 * holder's event callback with the bound message.
 */
package com.yy.im.module.room.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yy.appbase.ui.adapter.BaseItemBinder;
import com.yy.appbase.ui.widget.CustomImageSpan;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

@DontProguardClass
public class ChatPushNoticeHolder extends ChatBaseHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The inflated item view is itself the text view, so the constructor casts it directly.
     */
    private YYTextView tvContent;

    public ChatPushNoticeHolder(View itemView, IMvpContext outerEventHandlerProvider) {
        super(itemView, outerEventHandlerProvider);
        tvContent = (YYTextView) itemView;
    }

    public static BaseItemBinder<ChatMessageData, ChatPushNoticeHolder> getBinder(IMvpContext context) {
        return new BaseItemBinder<ChatMessageData, ChatPushNoticeHolder>() {
            @Override
            @NonNull
            protected ChatPushNoticeHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return new ChatPushNoticeHolder(inflater.inflate(R.layout.layout_item_im_push_notice, parent, false), context);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        String signStr = getContext().getString(R.string.push_pemission_click_text);
        String content = data.message.getContent();
        // The leading space holds the icon, the content starts at index 1, and a space separates
        // it from the prompt. For example, content "Hi" and a 4-character prompt give an
        // 8-character string with the prompt spanning indices 4 to 8.
        String contentStr = " " + content + " " + signStr;

        SpannableString spannableString = new SpannableString(contentStr);


        int spanEndIndex = contentStr.length();

        int signStartIndex = spanEndIndex - signStr.length();
        int signEndIndex = spanEndIndex;
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.im_chat_icon);

        // Bounds use the drawable's minimum size; without bounds the image span would draw at zero
        // size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // leading icon in the first (space) character
        spannableString.setSpan(new CustomImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER, 0, ResolutionUtils.dip2Px(3.0f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Grey covers exactly the content characters, from index 1 up to 1 plus the content
        // length.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 1, 1 + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Blue color and underline cover only the prompt, but the click listener is on the whole
        // view, so tapping anywhere triggers onContentClick.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#42a4ff")), signStartIndex, signEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan(), signStartIndex, signEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.setText(spannableString);

        tvContent.setTag(R.id.chat_message_data, data);
        tvContent.setOnClickListener(this);
        tvContent.setOnLongClickListener(this);
    }



    /**
     * Forwards the tap with the tagged message to the event callback; without a message tag the
     * tap does nothing.
     */
    @Override
    public void onClick(View v) {
        Object obj = v.getTag(R.id.chat_message_data);
        if (obj instanceof ChatMessageData) {
            if (getEventCallback() != null) {
                getEventCallback().onContentClick(v, (ChatMessageData) obj);
            }
            return;
        }
    }


    /**
     * Consumes the long press only when the view carries a message tag, even if no callback is
     * set; otherwise it returns false so the event is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        Object obj = v.getTag(R.id.chat_message_data);
        if (obj instanceof ChatMessageData) {
            if (getEventCallback() != null) {
                getEventCallback().onChatMessageItemLongClick((ChatMessageData) obj, v);
            }
            return true;
        }
        return false;
    }
}
