/*
 * A Function0 that returns the gradientView YYView from the given item view, with a lookup on
 * every call.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.base.memoryrecycle.views.YYView
import com.yy.im.R

internal class ChatBaseBbsShareHolderGradientView(private val itemView: View) : Function0<YYView> {
    override fun invoke(): YYView {
        return itemView.findViewById(R.id.gradientView)
    }
}
