package com.yy.im.interfaces;

import android.view.View;

import androidx.lifecycle.LiveData;

/**
 * A part of a page: its view and the window's attach and detach.
 */
public interface IComponent {
    View getRoot();

    /**
     * Called when the page's window attaches; onWindowDetach is its counterpart.
     */
    void onWindowAttach();

    void onWindowDetach();

    /** Whether the page is shown; only components that care override it. */
    default void setPageCallback(LiveData<Boolean> pageState) {
    }
}
