/*
 * Shows a section title row by binding a TitleBean and writing its title into the tvTitle text
 * view.
 */
package com.yy.im.ui.window.chattab.page.room

import android.view.View
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R

class TitleHolder(itemView: View) : BaseItemBinder.ViewHolder<TitleBean>(itemView){
    private val tvDate: YYTextView = itemView.findViewById(R.id.tvTitle)
    override fun setData(data: TitleBean) {
        super.setData(data)
        tvDate.text = data.title
    }
}
