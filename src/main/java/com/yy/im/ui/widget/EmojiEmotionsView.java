package com.yy.im.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.im.module.room.data.EmojiTypeData;
import com.yy.im.module.room.data.InteractiveEmojiTypeHelper;

/**
 * The interactive emoji page of the emoji panel: one button per interactive emoji; a tap tells
 * the callback which one.
 */
public class EmojiEmotionsView extends LinearLayout {

    /** Hears a tap on an emoji. */
    public interface IEmojiEmotionCallback {
        void onEmojiClick(EmojiTypeData data);
    }

    /**
     * Kept only so callers can read it back with getPageType; nothing in this view branches on it.
     */
    private final int mPageType;
    private IEmojiEmotionCallback mCallback;

    /** pageType 1: the interactive emojis. input: the chat's input box. */
    public EmojiEmotionsView(Context context, EditText input, int pageType) {
        super(context);
        mPageType = pageType;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int[] types = {InteractiveEmojiTypeHelper.TYPE_SMILE, InteractiveEmojiTypeHelper.TYPE_HEART,
                InteractiveEmojiTypeHelper.TYPE_CRY};
        for (int type : types) {
            TextView button = new TextView(context);
            button.setText(InteractiveEmojiTypeHelper.getSpannableStringByType(type));
            button.setPadding(24, 24, 24, 24);
            // One data object per button, built here and captured, so every tap on a button passes
            // the same instance.
            EmojiTypeData data = new EmojiTypeData(type, 0);
            button.setOnClickListener(v -> {
                // Taps made before a callback is set are dropped.
                if (mCallback != null) {
                    mCallback.onEmojiClick(data);
                }
            });
            // Width 0 with weight 1 makes the three buttons share the row equally.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setEmojiEmotionCallback(IEmojiEmotionCallback callback) {
        mCallback = callback;
    }

    public int getPageType() {
        return mPageType;
    }
}
