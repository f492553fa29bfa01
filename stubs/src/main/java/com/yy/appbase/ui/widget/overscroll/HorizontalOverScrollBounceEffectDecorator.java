// Stand-in for the app's horizontal over-scroll bounce: the list follows the finger past its ends and springs back.
package com.yy.appbase.ui.widget.overscroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** Offsets are reported to the listener; positive when pulled right, negative when pulled left. */
public class HorizontalOverScrollBounceEffectDecorator implements IOverScrollDecor, View.OnTouchListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START_SIDE = 1;
    public static final int STATE_DRAG_END_SIDE = 2;
    public static final int STATE_BOUNCE_BACK = 3;

    private static final float DRAG_RATIO = 0.5f;

    private final RecyclerViewOverScrollDecorAdapter mAdapter;
    private IOverScrollUpdateListener mListener;
    private int mMaxLeft = Integer.MAX_VALUE;
    private float mLastX;
    private boolean mDragging;

    @SuppressLint("ClickableViewAccessibility")
    public HorizontalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter adapter) {
        mAdapter = adapter;
        adapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.getView().setOnTouchListener(this);
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        mListener = listener;
    }

    @Override
    public void setMaxLeftSlideDistance(int distance) {
        mMaxLeft = distance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = (event.getX() - mLastX) * DRAG_RATIO;
                mLastX = event.getX();
                float offset = v.getTranslationX() + dx;
                boolean pullStart = offset > 0 && mAdapter.isInAbsoluteStart();
                boolean pullEnd = offset < 0 && mAdapter.isInAbsoluteEnd();
                if (!mDragging && !pullStart && !pullEnd) {
                    return false;
                }
                mDragging = true;
                if (!pullStart && !pullEnd) {
                    offset = 0;
                    mDragging = false;
                }
                offset = Math.max(offset, -mMaxLeft);
                v.setTranslationX(offset);
                notifyUpdate(offset > 0 ? STATE_DRAG_START_SIDE : STATE_DRAG_END_SIDE, offset);
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    v.animate().translationX(0).setDuration(200)
                            .setUpdateListener(a -> notifyUpdate(STATE_BOUNCE_BACK, v.getTranslationX()))
                            .withEndAction(() -> notifyUpdate(STATE_IDLE, 0))
                            .start();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void notifyUpdate(int state, float offset) {
        if (mListener != null) {
            mListener.onOverScrollUpdate(this, state, offset);
        }
    }
}
