// Stand-in for the app's round or rounded-corner image view.
package com.yy.appbase.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.utils.ResolutionUtils;

/** type 0 draws a circle, type 1 rounded corners. */
public class RoundImageView extends RecycleImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private int mType = TYPE_CIRCLE;
    private int mRadius = ResolutionUtils.dip2Px(8);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    /** Corner radius for TYPE_ROUND. */
    public void setBorderRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        if (mType == TYPE_ROUND) {
            float r = mRadius;
            mRect.set(0, 0, getWidth(), getHeight());
            mClip.addRoundRect(mRect, r, r, Path.Direction.CW);
        } else {
            mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
