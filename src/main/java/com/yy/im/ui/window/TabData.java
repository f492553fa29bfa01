package com.yy.im.ui.window;

import android.view.View;

/** One page of the contacts window: its view, title and id. */
public class TabData {
    private final View mView;
    private final String mTitle;
    private final TabId mId;

    /**
     * A plain holder whose values are set once and never change.
     */
    public TabData(View view, String title, TabId id) {
        mView = view;
        mTitle = title;
        mId = id;
    }

    public View getView() {
        return mView;
    }

    public String getTitle() {
        return mTitle;
    }

    public TabId getId() {
        return mId;
    }
}
