// Stand-in for the app's expanding-circles (sound wave) view.
package com.yy.appbase.ui.widget.waveview;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Circles grow from the initial radius to the view's edge and fade out while running. */
public class WaveView extends View {
    private static final long SPEED = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> mCircles = new ArrayList<>();
    private long mDuration = 2000;
    private float mInitialRadius;
    private TimeInterpolator mInterpolator = new LinearInterpolator();
    private boolean mRunning;
    private long mLastCreate;

    private final Runnable mCreator = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                newCircle();
                postDelayed(this, SPEED);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setInitialRadius(int radius) {
        mInitialRadius = radius;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mCreator.run();
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mCreator);
        mCircles.clear();
        invalidate();
    }

    private void newCircle() {
        long now = SystemClock.uptimeMillis();
        if (now - mLastCreate >= SPEED) {
            mCircles.add(now);
            mLastCreate = now;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        int alpha = mPaint.getAlpha();
        for (Iterator<Long> it = mCircles.iterator(); it.hasNext(); ) {
            float t = (now - it.next()) / (float) mDuration;
            if (t >= 1f) {
                it.remove();
                continue;
            }
            float p = mInterpolator.getInterpolation(t);
            mPaint.setAlpha((int) ((1f - p) * 255));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mInitialRadius + (max - mInitialRadius) * p, mPaint);
        }
        mPaint.setAlpha(alpha);
        if (!mCircles.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
