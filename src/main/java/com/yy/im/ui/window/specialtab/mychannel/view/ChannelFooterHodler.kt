/*
 * Binds an IntWrap to a footer row, writing a formatted total-count string into the tips text
 * view.
 */
package com.yy.im.ui.window.specialtab.mychannel.view

import android.view.View
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.im.R
import com.yy.im.ui.window.specialtab.mychannel.IntWrap

class ChannelFooterHodler(itemView: View) : BaseItemBinder.ViewHolder<IntWrap>(itemView) {
    private var tvTitle: YYTextView? = null

    init {
        tvTitle = itemView.findViewById(R.id.tv_tips)
    }

    override fun setData(data: IntWrap?) {
        super.setData(data)

        // data?.count is the format argument, so a null item still formats; tvTitle!! throws if
        // tv_tips was not found in init.
        tvTitle!!.setText(ResourceUtils.getString(R.string.title_total_channel_group, data?.count))
    }
}
