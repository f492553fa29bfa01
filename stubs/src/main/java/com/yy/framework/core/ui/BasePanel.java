// Stand-in for the app framework's panel: content laid out over the window; a tap outside hides it.
package com.yy.framework.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class BasePanel extends RelativeLayout {
    /** Hears when the panel goes away. */
    public static class SimplePanelListener {
        public void onPanelHidden(BasePanel panel) {
        }
    }

    private Animation mShowAnim;
    private Animation mHideAnim;
    private SimplePanelListener mListener;

    public BasePanel(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (getParent() instanceof PanelLayer) {
                ((PanelLayer) getParent()).hidePanel(this, true);
            }
        });
    }

    public void setShowAnim(Animation anim) {
        mShowAnim = anim;
    }

    public void setHideAnim(Animation anim) {
        mHideAnim = anim;
    }

    public void setListener(SimplePanelListener listener) {
        mListener = listener;
    }

    public void setContent(View content, ViewGroup.LayoutParams params) {
        if (content.getParent() instanceof ViewGroup && content.getParent() != this) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        removeAllViews();
        addView(content, params);
    }

    void onShow(boolean animated) {
        if (animated && mShowAnim != null) {
            startAnimation(mShowAnim);
        }
    }

    void onHide(boolean animated) {
        if (animated && mHideAnim != null) {
            startAnimation(mHideAnim);
        }
        if (mListener != null) {
            mListener.onPanelHidden(this);
        }
    }
}
