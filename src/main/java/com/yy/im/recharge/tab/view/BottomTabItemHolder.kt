/*
 * Binds one bottom tab to a text view and forwards clicks to a listener set through
 * setOnItemClickListener; until one is set, clicks do nothing. A tab with a non-empty menuList
 * gets a small left icon, and one without shows plain text.
 */
package com.yy.im.recharge.tab.view

import android.view.View
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.im.R
import com.yy.im.recharge.tab.entity.TabItemInfo
import com.yy.im.recharge.tab.listener.IMenuItemListener

class BottomTabItemHolder(itemView: View) : BaseItemBinder.ViewHolder<TabItemInfo>(itemView) {
    private var mListener: IMenuItemListener? = null

    private val mTextTv: YYTextView = itemView.findViewById(R.id.text)

    init {
        itemView.setOnClickListener {
            // Sends the bound data and its adapter position; BottomTabView uses the position to
            // place its menu panel.
            mListener?.onItemClick(data, adapterPosition)
        }
    }

    override fun setData(data: TabItemInfo?) {
        super.setData(data)
        data?.apply {
            mTextTv.text = data.name
            if (data.menuList == null || data.menuList!!.isEmpty()) {
                // Holders are recycled, so an icon left from a previously bound tab must be
                // cleared here.
                mTextTv.setCompoundDrawables(null, null, null, null)
            } else {
                val drawable = ResourceUtils.getDrawable(R.drawable.icon_tab_drawable_left)
                val drawableWidth = ResolutionUtils.dip2Px(5f)
                val drawableHeight = ResolutionUtils.dip2Px(7f)
                drawable.setBounds(0, 0, drawableWidth, drawableHeight)
                mTextTv.setCompoundDrawables(drawable, null, null, null)
                mTextTv.compoundDrawablePadding = ResolutionUtils.dip2Px(8f)
            }
        }
    }

    fun setOnItemClickListener(listener: IMenuItemListener?) {
        mListener = listener
    }
}
