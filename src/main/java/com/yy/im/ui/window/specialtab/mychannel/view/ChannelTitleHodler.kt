/*
 * Binds a String to a title row by writing it straight into the tv_title view found once at
 * construction.
 */
package com.yy.im.ui.window.specialtab.mychannel.view

import android.view.View
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R

class ChannelTitleHodler(itemView: View) : BaseItemBinder.ViewHolder<String>(itemView) {
    private var tvTitle: YYTextView? = null

    init {
        // Looked up once so each rebind through setData skips findViewById.
        tvTitle = itemView.findViewById(R.id.tv_title)
    }

    override fun setData(data: String?) {
        super.setData(data)
        tvTitle!!.setText(data)
    }
}
