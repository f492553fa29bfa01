/*
 * A Function0 that looks up the ivEnter YYImageView in the given item view each time it is
 * invoked.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.im.R

internal class ChatBaseBbsShareHolderIvEnter(private val itemView: View) :
    Function0<YYImageView> {
    override fun invoke(): YYImageView {
        return itemView.findViewById(R.id.ivEnter)
    }
}
