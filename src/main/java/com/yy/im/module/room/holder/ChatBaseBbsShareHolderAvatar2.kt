/*
 * A Function0 that calls findViewById for avatar2 on the given item view each time it is invoked.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.im.R

internal class ChatBaseBbsShareHolderAvatar2(private val itemView: View) :
    Function0<CircleImageView> {
    override fun invoke(): CircleImageView {
        return itemView.findViewById(R.id.avatar2)
    }
}
