package com.yy.im.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.base.memoryrecycle.views.YYRecyclerView;

/**
 * The horizontal strip of suggested friends. It keeps horizontal drags to itself so a parent list
 * does not take them.
 */
public class SuggestFriendsRecyclerView extends YYRecyclerView {

    public SuggestFriendsRecyclerView(Context context) {
        super(context);
    }

    public SuggestFriendsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked on every down, because a parent clears this flag at the start and end of each
        // gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
