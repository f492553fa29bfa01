package com.yy.im.module.room.utils;

import android.text.TextUtils;

/** Tells whether a text is made of emojis. */
public final class EmojiUtil {
    private EmojiUtil() {
    }

    /**
     * 0 empty text, 1 only emojis (and spaces), 2 no emoji, 3 emojis mixed with other text.
     */
    public static int containEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            // Null counts as empty.
            return 0;
        }
        boolean emoji = false;
        boolean other = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Steps by code point, so a character outside the BMP, as most emoji are, counts once.
            i += Character.charCount(cp);
            if (isEmoji(cp)) {
                emoji = true;
            } else if (!Character.isWhitespace(cp) && cp != 0xFE0F && cp != 0x200D) {
                other = true;
            }
        }
        if (emoji) {
            return other ? 3 : 1;
        }
        return 2;
    }

    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000 && cp <= 0x1FAFF
                || cp >= 0x2600 && cp <= 0x27BF
                || Character.getType(cp) == Character.OTHER_SYMBOL && cp > 0xFF;
    }
}
