// Stand-in for the app's rounded-corner image view.
package com.yy.appbase.ui.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.utils.ResolutionUtils;

public class RoundConerImageView extends RecycleImageView {
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private float mRadius = ResolutionUtils.dip2Px(8);

    public RoundConerImageView(Context context) {
        super(context);
    }

    public RoundConerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
