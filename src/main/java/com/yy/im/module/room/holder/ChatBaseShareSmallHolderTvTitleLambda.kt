package com.yy.im.module.room.holder

import android.view.View
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import kotlin.jvm.internal.Lambda

/**
 * Lazily looks up the title text view of a share item.
 */
internal class ChatBaseShareSmallHolderTvTitleLambda(private val itemView: View) :
        Lambda<YYTextView>(0), Function0<YYTextView> {
    /**
     * A layout without tvTitle fails on first use, not at construction; the caller decides when
     * that is.
     */
    override fun invoke(): YYTextView {
        return itemView.findViewById(R.id.tvTitle)
    }
}
