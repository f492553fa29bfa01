package com.yy.im.module.room.holder

import android.view.View
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import kotlin.jvm.internal.Lambda

/**
 * Lazily looks up the time text view of a share item.
 */
internal class ChatBaseShareSmallHolderTvTimeLambda(private val itemView: View) :
        Lambda<YYTextView>(0), Function0<YYTextView> {
    /**
     * A layout without tv_time fails on first use, not at construction; the caller decides when
     * that is.
     */
    override fun invoke(): YYTextView {
        return itemView.findViewById(R.id.tv_time)
    }
}
