package com.yy.im.findfriend.v2.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.yy.base.memoryrecycle.views.YYTextView

/** A button asking for one permission (contacts, Facebook or Zalo; its layout gives the label), icon on the left. */
open class LeftIconAuthButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    YYTextView(context, attrs) {

    init {
        // Vertical centring only, so the content keeps to the start; subclasses override this in
        // their own init.
        gravity = Gravity.CENTER_VERTICAL
    }
}
