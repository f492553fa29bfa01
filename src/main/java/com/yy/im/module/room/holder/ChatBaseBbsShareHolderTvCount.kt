/*
 * A Function0 that returns the tvCount YYTextView from the given item view, with a fresh lookup
 * per call.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R

internal class ChatBaseBbsShareHolderTvCount(private val itemView: View) :
    Function0<YYTextView> {
    override fun invoke(): YYTextView {
        return itemView.findViewById(R.id.tvCount)
    }
}
