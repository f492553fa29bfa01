package com.yy.hiyo.im.base.data;

import android.view.View;

/**
 * The page of a tab of the IM home page.
 */
public interface ITabPageView {
    View getView();

    void onShow(boolean fromTab);

    void onHide(boolean fromTab);

    void onDestroy();

    /** The friend red point of the page's title: below 0 none, 0 a dot, else the count. */
    default void onFriendRedPoint(int redPointCount) {
    }
}
