/*
 * Binds one submenu entry's name to a text view and, on click, passes the bound entry and its
 * adapter position to the listener set through setOnItemClickListener. With no listener set,
 * clicks are ignored. Unlike bottom tabs, these entries never show an icon.
 */
package com.yy.im.recharge.tab.view

import android.view.View
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.recharge.tab.entity.TabMenuItemInfo
import com.yy.im.recharge.tab.listener.IMenuItemListener

class TabMenuItemHolder(itemView: View) : BaseItemBinder.ViewHolder<TabMenuItemInfo>(itemView) {
    private var mListener: IMenuItemListener? = null

    private val mTextTv: YYTextView = itemView.findViewById(R.id.text)

    init {
        itemView.setOnClickListener {
            mListener?.onItemClick(data, adapterPosition)
        }
    }

    override fun setData(data: TabMenuItemInfo?) {
        super.setData(data)
        data?.apply {
            mTextTv.text = data.name
        }
    }

    fun setOnItemClickListener(listener: IMenuItemListener?) {
        mListener = listener
    }
}
