package com.yy.im.module.room

import android.content.Context
import android.util.TypedValue
import com.yy.hiyo.relation.base.follow.view.FollowView

/** The follow button of the chat page's title: a FollowView with the title's text size. */
class SimpleMessageFollowView(context: Context) : FollowView(context) {

    /** Sets the text size in sp. */
    fun setDefaultTextSize(sizeSp: Float) {
        // Sp units scale with the user's system font size.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    }

    companion object {
        const val BIG_FONT_SIZE_WEIGHT = 14f
    }
}
