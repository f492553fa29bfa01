// Stand-in for the app's chained rich-text builder.
package com.yy.appbase.span;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.yy.appbase.common.Callback;
import com.yy.appbase.ui.widget.CustomImageSpan;
import com.yy.base.env.RuntimeContext;

/**
 * Appends texts and pictures, with clickable blocks, and hands the result to onUpdate/onFinish on
 * build. Pictures given by url show their default picture (no network here).
 */
public class ChainSpan {
    private final SpannableStringBuilder mText = new SpannableStringBuilder();
    private int mBlockStart = -1;
    private Runnable mBlockClick;
    private boolean mBlockUnderline;
    private int mBlockColor;
    private Callback<Spannable> mOnUpdate;
    private Callback<Spannable> mOnFinish;

    public static ChainSpan of() {
        return new ChainSpan();
    }

    public ChainSpan append(CharSequence text) {
        if (text != null) {
            mText.append(text);
        }
        return this;
    }

    public ChainSpan append(CharSequence text, TextSpan style) {
        int start = mText.length();
        append(text);
        applyStyle(start, style);
        return this;
    }

    /** A string resource in a style. */
    public ChainSpan append(int stringRes, TextSpan style) {
        return append(RuntimeContext.sApplicationContext.getString(stringRes), style);
    }

    /** A drawable resource at a size with margins. */
    public ChainSpan append(int drawableRes, Size size, MarginInfo margin) {
        Drawable d = RuntimeContext.sApplicationContext.getDrawable(drawableRes);
        int start = mText.length();
        mText.append("\uFFFC");
        if (d != null) {
            d.setBounds(0, 0, size.width, size.height);
            mText.setSpan(new CustomImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE, margin.mLeft, margin.mRight),
                    start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Shows a picture in place of the first occurrence of placeholder. */
    public ChainSpan replaceImage(String placeholder, String url, int width, int height, int defaultRes, MarginInfo margin) {
        int start = mText.toString().indexOf(placeholder);
        Drawable d = RuntimeContext.sApplicationContext.getDrawable(defaultRes);
        if (start >= 0 && d != null) {
            d.setBounds(0, 0, width, height);
            mText.setSpan(new CustomImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE, margin.mLeft, margin.mRight),
                    start, start + placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public ChainSpan newLine() {
        mText.append('\n');
        return this;
    }

    public ChainSpan beginBlock() {
        mBlockStart = mText.length();
        mBlockClick = null;
        return this;
    }

    /** Makes the current block clickable, coloured and optionally underlined. */
    public ChainSpan onBlockClick(Runnable onClick, boolean underline, int color) {
        mBlockClick = onClick;
        mBlockUnderline = underline;
        mBlockColor = color;
        return this;
    }

    public ChainSpan endBlock() {
        if (mBlockStart >= 0 && mBlockClick != null && mText.length() > mBlockStart) {
            final Runnable click = mBlockClick;
            final boolean underline = mBlockUnderline;
            final int color = mBlockColor;
            mText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    click.run();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, mBlockStart, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mBlockStart = -1;
        mBlockClick = null;
        return this;
    }

    /** Called with the text each time it changes (here: once, on build). */
    public ChainSpan onUpdate(Callback<Spannable> callback) {
        mOnUpdate = callback;
        return this;
    }

    /** Called with the finished text. */
    public ChainSpan onFinish(Callback<Spannable> callback) {
        mOnFinish = callback;
        return this;
    }

    public void build() {
        Spannable result = new SpannableStringBuilder(mText);
        if (mOnUpdate != null) {
            mOnUpdate.onResponse(result);
        }
        if (mOnFinish != null) {
            mOnFinish.onResponse(result);
        }
    }

    private void applyStyle(int start, TextSpan style) {
        int end = mText.length();
        if (style == null || end <= start) {
            return;
        }
        if (style.mSizeSp > 0) {
            mText.setSpan(new AbsoluteSizeSpan(style.mSizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.mColor != null) {
            mText.setSpan(new ForegroundColorSpan(style.mColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
