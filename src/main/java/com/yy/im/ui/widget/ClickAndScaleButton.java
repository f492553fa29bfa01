/*
 * Scales the text button to 0.9 on touch down and back to 1 on up or cancel. This happens only
 * while the button is enabled and not downloading. setDownloading dims the button and stops the
 * scaling.
 */
package com.yy.im.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.base.memoryrecycle.views.YYTextView;

/**
 * A text button that shrinks a little while pressed. While its game downloads it stays dimmed and
 * does not shrink.
 */
public class ClickAndScaleButton extends YYTextView {
    private static final float PRESSED_SCALE = 0.9f;
    /**
     * Set only through setDownloading, which keeps this flag and the alpha in step.
     */
    private boolean mDownloading;

    public ClickAndScaleButton(Context context) {
        super(context);
    }

    public ClickAndScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickAndScaleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDownloading(boolean downloading) {
        mDownloading = downloading;
        // An alpha of 0.6 marks the downloading state, and 1 restores full opacity.
        setAlpha(downloading ? 0.6f : 1f);
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDownloading && isEnabled()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                setScaleX(PRESSED_SCALE);
                setScaleY(PRESSED_SCALE);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setScaleX(1f);
                setScaleY(1f);
            }
        }
        // Only the scaling is gated above. The event always reaches the text view, so a
        // downloading or scaled button still gets its clicks.
        return super.onTouchEvent(event);
    }
}
