package com.yy.im.recharge.base

import com.yy.framework.core.ui.AbstractWindow

/**
 * Passes the window events of a page to the presenters of its parts.
 */
class PageWindowEventDispatcher {

    /** A part of the page that follows its window. */
    interface IWindowEventListener {
        /**
         * All four events have empty defaults, so a part overrides only the ones it needs.
         */
        fun onWindowAttach(window: AbstractWindow) {}
        fun onWindowShown(window: AbstractWindow) {}
        fun onWindowHidden(window: AbstractWindow) {}
        fun onWindowDetach(window: AbstractWindow) {}
    }

    private val mListeners = ArrayList<IWindowEventListener>()

    /**
     * A listener added twice is kept once, so it never hears an event twice.
     */
    fun addListener(listener: IWindowEventListener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    fun removeListener(listener: IWindowEventListener) {
        mListeners.remove(listener)
    }

    fun onWindowAttach(window: AbstractWindow) {
        // Loops over a copy, so a listener may add or remove listeners during the call without a
        // ConcurrentModificationException.
        ArrayList(mListeners).forEach { it.onWindowAttach(window) }
    }

    fun onWindowShown(window: AbstractWindow) {
        ArrayList(mListeners).forEach { it.onWindowShown(window) }
    }

    fun onWindowHidden(window: AbstractWindow) {
        ArrayList(mListeners).forEach { it.onWindowHidden(window) }
    }

    /** The window is gone: its parts stop listening. */
    fun onWindowDetach(window: AbstractWindow) {
        ArrayList(mListeners).forEach { it.onWindowDetach(window) }
        // Cleared after the last event. Parts of a reattached window must add themselves again.
        mListeners.clear()
    }
}
