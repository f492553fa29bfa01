// Stand-in for the app framework's spannable text builder: joins colored text blocks.
package com.yy.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class SpannableStringUtil {

    /** One part of the text. */
    public interface ISpannableBlock {
        void appendTo(SpannableStringBuilder builder);
    }

    /** Text in one color (packed ARGB). */
    public static class SpannableStringBlock implements ISpannableBlock {
        private final String mText;
        private final int mColor;

        public SpannableStringBlock(String text, int color) {
            mText = text;
            mColor = color;
        }

        @Override
        public void appendTo(SpannableStringBuilder builder) {
            if (mText == null || mText.isEmpty()) {
                return;
            }
            int start = builder.length();
            builder.append(mText);
            builder.setSpan(new ForegroundColorSpan(mColor), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private SpannableStringUtil() {
    }

    public static SpannableStringBuilder getSpannableString(ISpannableBlock[] blocks) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (blocks != null) {
            for (ISpannableBlock block : blocks) {
                block.appendTo(builder);
            }
        }
        return builder;
    }
}
