// Stand-in for the app's avatar with a decorative head frame.
package com.yy.appbase.ui.widget.headframe;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.appbase.ui.widget.image.CircleImageView;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.view.RecycleImageView;

/** A round avatar with an optional frame picture drawn over it. */
public class HeadFrameImageView extends FrameLayout {
    private final CircleImageView mAvatar;
    private final RecycleImageView mFrame;

    public HeadFrameImageView(Context context) {
        this(context, null);
    }

    public HeadFrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAvatar = new CircleImageView(context);
        mFrame = new RecycleImageView(context);
        mFrame.setVisibility(View.GONE);
        // the frame lies behind the avatar and shows as a ring around it
        addView(mFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAvatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CircleImageView getCircleImageView() {
        return mAvatar;
    }

    /** Shows the frame picture at url; an empty url removes the frame. */
    public void setHeadFrame(String url) {
        int ring = TextUtils.isEmpty(url) ? 0 : Math.round(4 * getResources().getDisplayMetrics().density);
        ((LayoutParams) mAvatar.getLayoutParams()).setMargins(ring, ring, ring, ring);
        mAvatar.requestLayout();
        if (TextUtils.isEmpty(url)) {
            mFrame.setVisibility(View.GONE);
            mFrame.setImageDrawable(null);
        } else {
            mFrame.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mFrame, url);
        }
    }
}
