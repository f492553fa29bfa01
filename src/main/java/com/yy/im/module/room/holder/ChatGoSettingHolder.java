/*
 * Renders a settings prompt as one styled text: a leading icon, a message in one color, then a
 * clickable phrase in another color with an underline. The item view itself is the text view, and
 * a tap on it forwards to the event callback's onGoSettingClick. Unlike the other holders here, it
 * extends BaseVH directly.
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
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.DontProguardClass;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.hiyo.mvp.base.IMvpContext;
import com.yy.im.R;
import com.yy.im.model.ChatMessageData;

import org.jetbrains.annotations.NotNull;

@DontProguardClass
public class ChatGoSettingHolder extends BaseVH<ChatMessageData> implements View.OnClickListener {

    private static final String TAG = "ChatGoSettingHolder";
    private YYTextView tvContent;

    public ChatGoSettingHolder(@NotNull View itemView, IMvpContext outerEventHandlerProvider) {
        super(itemView, outerEventHandlerProvider);
        // The layout's root view must be a YYTextView, or this cast throws.
        tvContent = (YYTextView) itemView;
    }

    public static BaseItemBinder<ChatMessageData, ChatGoSettingHolder> getBinder(IMvpContext provider) {
        return new BaseItemBinder<ChatMessageData, ChatGoSettingHolder>() {
            @NonNull
            @Override
            protected ChatGoSettingHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                View view = inflater.inflate(R.layout.layout_item_im_go_setting, parent, false);
                return new ChatGoSettingHolder(view, provider);
            }
        };
    }

    @Override
    public void setData(ChatMessageData data) {
        super.setData(data);
        String clickMsg = ResourceUtils.getString(R.string.summary_match_gender_click);
        String msg = ResourceUtils.getString(R.string.summary_match_gender);
        // 1个空格 + 需要显示的 + 一个空格 + 可以点击的
        String all = " " + msg + " " + clickMsg;
        SpannableString spannableString = new SpannableString(all);
        // Example: a msg of 10 chars and a clickMsg of 4 give an all of 16 chars. Then start is 12
        // and end is 16, so the clickable style covers exactly clickMsg, after the separating
        // space at index 11.
        int start = all.length() - clickMsg.length();
        int end = all.length();
        // 先填充图标
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ico_gender);
        drawable.setBounds(0, 0, ResolutionUtils.dip2Px(20), ResolutionUtils.dip2Px(20));
        // The leading space at [0, 1) is covered by the icon span, sized 20 by 20 dp through
        // setBounds above.
        spannableString.setSpan(new CustomImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER, 0, ResolutionUtils.dip2Px(3)), 0 ,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The plain message covers [1, 1 + msg.length), stopping before the second space.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 1, 1 + msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#42a4ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);

        tvContent.setTag(R.id.chat_message_data, data);
        // The tag lets onClick confirm the view has been bound before calling back.
        tvContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.chat_message_data) instanceof ChatMessageData) {
            if (getEventCallback() != null) {
                getEventCallback().onGoSettingClick();
            }
            // This is logged on every click of a bound view, even when no callback is set.
            MLog.info(TAG, "click");
        }
    }
}
