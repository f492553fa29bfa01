package com.yy.im.module.room.holder

import android.view.View
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import kotlin.jvm.internal.Lambda

/**
 * Lazily looks up the subtitle text view of a share item.
 */
internal class ChatBaseShareSmallHolderTvSubtitleLambda(private val itemView: View) :
        Lambda<YYTextView>(0), Function0<YYTextView> {
    /**
     * Returns null-typed lookup as non-null; a layout without tvSubtitle fails on first use, not
     * at construction.
     */
    override fun invoke(): YYTextView {
        return itemView.findViewById(R.id.tvSubtitle)
    }
}
