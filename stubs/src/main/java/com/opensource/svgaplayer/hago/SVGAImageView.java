// Stand-in for the svgaplayer library's SVGAImageView.
package com.opensource.svgaplayer.hago;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView: it draws no animation frames, so an animation started here ends at once and
 * the callback hears onFinished on the next main-thread turn.
 */
public class SVGAImageView extends ImageView {
    private SVGACallback mCallback;
    private boolean mAnimating;
    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            mAnimating = false;
            if (mCallback != null) {
                mCallback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGACallback getCallback() {
        return mCallback;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void startAnimation() {
        removeCallbacks(mFinish);
        mAnimating = true;
        post(mFinish);
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    /** Stops without onFinished; clear also drops the drawn image. */
    public void stopAnimation(boolean clear) {
        removeCallbacks(mFinish);
        mAnimating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }
}
