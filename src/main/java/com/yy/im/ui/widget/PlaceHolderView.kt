package com.yy.im.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** An empty slot of a page that a part fills later with its own view (inflate). */
class PlaceHolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Puts [view] in the slot in place of what was there. */
    fun inflate(view: View) {
        // The slot is cleared first, so a second inflate replaces the view rather than stacking
        // it. The slot holds at most one view.
        removeAllViews()
        // The view takes the full width and its own height.
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
