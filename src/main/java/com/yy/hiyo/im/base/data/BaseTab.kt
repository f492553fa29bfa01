package com.yy.hiyo.im.base.data

import android.content.Context
import com.yy.base.event.kvo.KvoSource

/**
 * A tab of the IM home page: its icon and text, its unread mark and the page it builds.
 */
abstract class BaseTab : KvoSource() {

    enum class Type {
        CHAT,
        DISCOVER,
        ROOM,
        CHANNEL
    }

    /** Remote icon, null or empty for the default one. */
    open var iconUrl: String? = ""
    open var text: String = ""
    abstract val defaultIconRes: Int
    abstract val type: Type
    /**
     * A val, so the same RedPoint object serves the tab for its whole life.
     */
    val redPoint = RedPoint()

    abstract fun createPageView(context: Context): ITabPageView

    /** The icon shown when the tab has no remote icon. */
    open fun getRandomIcon(): Int = defaultIconRes

    /** Forgets the tab's data (e.g. on account change). */
    open fun onDataClear() {
        // Only the count resets; the red point's type is kept. An override must call super to keep
        // this reset.
        redPoint.redCount = 0
    }
}
