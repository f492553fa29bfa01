// Stand-in for the over-scroll effect's view of a RecyclerView.
package com.yy.appbase.ui.widget.overscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewOverScrollDecorAdapter {
    private final RecyclerView mRecyclerView;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public View getView() {
        return mRecyclerView;
    }

    /** At the start: cannot scroll further toward the start. */
    public boolean isInAbsoluteStart() {
        return !mRecyclerView.canScrollHorizontally(-1);
    }

    public boolean isInAbsoluteEnd() {
        return !mRecyclerView.canScrollHorizontally(1);
    }
}
