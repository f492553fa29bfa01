package com.yy.im.interfaces;

import android.view.View;

/**
 * A long press on a list row and its data.
 */
public interface OnItemDataLongClickListener<T> {
    /**
     * position is the row's index, and data is that row's item.
     */
    void onLongClickItem(View view, T data, int position);
}
