package com.yy.im.findfriend.v2.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

/** The same permission button with its content centred. */
class CenterIconAuthButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LeftIconAuthButton(context, attrs) {

    init {
        // Runs after the parent's init, so it replaces the parent's vertical-only gravity.
        gravity = Gravity.CENTER
    }
}
