/*
 * Sets the gaps around each item of a horizontal RecyclerView. The first item gets 15dp before it
 * and the last gets 15dp after it; between items the gap is 10dp in focus style or 5dp otherwise.
 */
package com.yy.im.ui.widget.overScroll;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yy.base.utils.ResolutionUtils;

/**
 * Spacing of the horizontal in-chat game list: wider gaps in the focus style, whose cards are
 * larger, than in the plain style.
 */
public class ImGameListItemDecoration extends RecyclerView.ItemDecoration {
    private boolean mIsFocusStyle;

    public ImGameListItemDecoration(boolean isFocusStyle) {
        mIsFocusStyle = isFocusStyle;
    }

    public void setIsFocusStyle(boolean isFocusStyle) {
        mIsFocusStyle = isFocusStyle;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int gap = ResolutionUtils.dip2Px(mIsFocusStyle ? 10 : 5);
        // For three items in plain style, the left offsets are 15, 5 and 5dp, and only the third
        // item gets a 15dp right offset. A single item gets 15dp on both sides.
        outRect.left = position == 0 ? ResolutionUtils.dip2Px(15) : gap;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.right = last ? ResolutionUtils.dip2Px(15) : 0;
    }
}
