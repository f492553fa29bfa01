package com.yy.im.interfaces;

import android.view.View;

/**
 * The search window's back button.
 */
public interface ISearchViewCallback {
    /**
     * Gets the back button's view that was clicked.
     */
    void onSearchBackClick(View view);
}
