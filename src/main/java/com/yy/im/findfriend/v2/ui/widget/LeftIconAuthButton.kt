package com.yy.im.findfriend.v2.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R

/** A button asking for one permission (contacts, Facebook or Zalo, after its id), icon on the left. */
open class LeftIconAuthButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    YYTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (text.isNullOrEmpty()) {
            when (id) {
                R.id.btn_contact -> setText(R.string.im_add_friend_contacts)
                R.id.btn_facebook -> setText(R.string.im_add_friend_facebook)
                R.id.btn_zalo -> setText(R.string.im_add_friend_zalo)
            }
        }
    }
}
