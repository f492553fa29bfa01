package com.yy.im.interfaces;

import android.view.View;

/**
 * A click on a list row and its data.
 */
public interface OnItemDataClickListener<T> {
    /**
     * position is the row's index, and data is that row's item.
     */
    void onClickItem(View view, T data, int position);
}
