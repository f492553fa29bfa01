package com.yy.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.yy.base.memoryrecycle.views.YYFrameLayout;

/**
 * Holds the game invite cards of the chat page and reports its height when it changes, so the
 * game panel can move what sits above it.
 */
public class GameInviteContainer extends YYFrameLayout {
    private MessageGameLayout.InviteLayoutSizeChangeListener mListener;

    public GameInviteContainer(Context context) {
        super(context);
    }

    public GameInviteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInviteLayoutSizeChangeListener(MessageGameLayout.InviteLayoutSizeChangeListener listener) {
        mListener = listener;
    }

    /**
     * This also fires on first layout, from 0 to the measured height, so a listener set before
     * layout hears the first height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // Only the new height is passed on; the width and the old size are not reported.
            mListener.onSizeChange(h);
        }
    }
}
