package com.yy.hiyo.im.base;

import android.view.View;

/**
 * Clicks on a page's title bar buttons.
 */
public interface ITitleBarListener {
    /**
     * The clicked view is passed in, so one listener can serve several bars.
     */
    void onLeftBtnClick(View view);

    void onRightBtnClick(View view);
}
