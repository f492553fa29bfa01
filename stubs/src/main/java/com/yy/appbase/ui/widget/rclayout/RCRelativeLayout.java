// Stand-in for the app's RelativeLayout with rounded corners.
package com.yy.appbase.ui.widget.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Clips its children to per-corner radii. */
public class RCRelativeLayout extends RelativeLayout {
    private final float[] mRadii = new float[8];
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopLeftRadius(int radius) {
        mRadii[0] = radius;
        mRadii[1] = radius;
        invalidate();
    }

    public void setTopRightRadius(int radius) {
        mRadii[2] = radius;
        mRadii[3] = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
