/*
 * A Function0 that returns the rcivAvatar RoundConerImageView found in the given item view,
 * running findViewById again on every call.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.appbase.ui.widget.image.RoundConerImageView
import com.yy.im.R

internal class ChatBaseBbsShareHolderRcivAvatar(private val itemView: View) :
    Function0<RoundConerImageView> {
    override fun invoke(): RoundConerImageView {
        return itemView.findViewById(R.id.rcivAvatar)
    }
}
