// Stand-in for the app's load-more scroll listener of a ListView.
package com.yy.appbase.ui.widget;

import android.widget.AbsListView;

import com.yy.appbase.ui.widget.status.CommonStatusLayout;

/** Asks the listener for the next page when the list is scrolled to its end. */
public class EndlessListScrollListener implements AbsListView.OnScrollListener {
    public interface EndlessListener {
        /** Whether another page should be loaded now. */
        boolean shouldLoadData();

        void onLoadData();
    }

    private final CommonStatusLayout mStatusLayout;
    private EndlessListener mListener;
    private boolean mAtEnd;

    public EndlessListScrollListener(CommonStatusLayout statusLayout) {
        mStatusLayout = statusLayout;
    }

    public void setListener(EndlessListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mAtEnd && mListener != null && mListener.shouldLoadData()) {
            if (mStatusLayout != null) {
                mStatusLayout.showLoading();
            }
            mListener.onLoadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mAtEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
