package com.yy.im.module.room.data;

import androidx.annotation.Nullable;

import com.yy.hiyo.dyres.inner.DResource;
import com.yy.im.DR;

/**
 * The interactive emojis (message type 14, type kept in reserve1): 1 smile, 2 heart, 3 cry.
 * Each has a text shown in the bubble and a full-screen animation.
 */
public final class InteractiveEmojiTypeHelper {
    public static final int TYPE_SMILE = 1;
    public static final int TYPE_HEART = 2;
    public static final int TYPE_CRY = 3;

    private InteractiveEmojiTypeHelper() {
    }

    /** The bubble text of an interactive emoji type; empty for an unknown type. */
    public static CharSequence getSpannableStringByType(int type) {
        switch (type) {
            case TYPE_SMILE:
                return "[smile]";
            case TYPE_HEART:
                return "[heart]";
            case TYPE_CRY:
                return "[cry]";
            default:
                // Unknown types give an empty string, so callers can show or send it without a
                // null check.
                return "";
        }
    }

    /** The message content sent for an interactive emoji. */
    public static String getContentByEmojiData(EmojiTypeData data) {
        // A null data gives empty content, the same as an unknown type.
        return data == null ? "" : getSpannableStringByType(data.type).toString();
    }

    /** The full-screen animation of an interactive emoji, or null for an unknown type. */
    @Nullable
    public static DResource getImInteractiveFullSvga(EmojiTypeData data) {
        if (data == null) {
            return null;
        }
        switch (data.type) {
            case TYPE_SMILE:
                return DR.im_emoji_full_smile;
            case TYPE_HEART:
                return DR.im_emoji_full_heart;
            case TYPE_CRY:
                return DR.im_emoji_full_cry;
            default:
                // No animation for an unknown type, so callers must check for null before playing.
                return null;
        }
    }
}
