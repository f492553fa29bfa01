// Stand-in for the home module's view helper used by the contact tabs.
package com.yy.hiyo.module.main.internal.modules.chat.contact

import android.view.View
import android.view.ViewGroup

/** Detaches the view from its parent, if it has one. */
fun View.removeSelfFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
