/*
 * Relays the chat window's lifecycle calls to every registered listener, in the order they were
 * added. Adding a listener that is already registered does nothing. Each relay loops over a copy
 * of the list.
 */
package com.yy.im.module.room.lifecycle

import com.yy.framework.core.ui.AbstractWindow

/** Passes the chat window's events (attach, shown, hidden, detach) to the page's parts. */
class ImWindowEventDispatcher {

    /** Hears the chat window's events. */
    interface IWindowEventListener {
        /**
         * Empty default bodies let a listener override only the events it needs, as
         * InChannelPresenter does with onWindowShown.
         */
        fun onWindowAttach(window: AbstractWindow) {}
        fun onWindowShown(window: AbstractWindow) {}
        fun onWindowHidden(window: AbstractWindow) {}
        fun onWindowDetach(window: AbstractWindow) {}
    }

    private val mListeners = mutableListOf<IWindowEventListener>()

    fun addListener(listener: IWindowEventListener) {
        if (!mListeners.contains(listener)) mListeners.add(listener)
    }

    fun removeListener(listener: IWindowEventListener) {
        mListeners.remove(listener)
    }

    /**
     * Because the loop runs over a copy, a listener may add or remove listeners during the call; a
     * listener removed mid-loop still gets the current event.
     */
    fun onWindowAttach(window: AbstractWindow) = mListeners.toList().forEach { it.onWindowAttach(window) }
    fun onWindowShown(window: AbstractWindow) = mListeners.toList().forEach { it.onWindowShown(window) }
    fun onWindowHidden(window: AbstractWindow) = mListeners.toList().forEach { it.onWindowHidden(window) }
    fun onWindowDetach(window: AbstractWindow) = mListeners.toList().forEach { it.onWindowDetach(window) }
}
