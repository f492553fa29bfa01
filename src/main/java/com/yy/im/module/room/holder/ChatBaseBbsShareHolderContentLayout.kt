/*
 * A Function0 that looks up the contentLayout ConstraintLayout inside the given item view whenever
 * it is invoked, without caching the result.
 */
package com.yy.im.module.room.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.yy.im.R

internal class ChatBaseBbsShareHolderContentLayout(private val itemView: View) :
    Function0<ConstraintLayout> {
    override fun invoke(): ConstraintLayout {
        return itemView.findViewById(R.id.contentLayout)
    }
}
