/*
 * Shows a vertical menu list in a floating panel anchored near the bottom of a window, and opens
 * each tapped item's URL through the URI service. The constructor inflates the layout and wires
 * the adapter. setData replaces the list contents, and showPanel and hidePanel attach or detach
 * this view. The same BasePanel is reused across repeated shows until hidePanel clears it.
 */
package com.yy.im.recharge.tab.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.BasePanel
import com.yy.framework.core.ui.DefaultWindow
import com.yy.im.R
import com.yy.im.recharge.tab.entity.TabMenuItemInfo
import com.yy.im.recharge.tab.listener.IMenuItemListener
import kotlinx.android.synthetic.main.layout_bottom_menu_view.view.*
import me.drakeet.multitype.MultiTypeAdapter

class TabMenuPanel : YYLinearLayout {

    private var mPanel : BasePanel? = null

    private lateinit var mAdapter: MultiTypeAdapter

    /**
     * Backing list handed to the adapter by reference, so setData must change it in place rather
     * than reassign it.
     */
    private var mListData = mutableListOf<Any>()

    private var mMenuItemListener : IMenuItemListener? = null

    constructor(mContext: Context?) : super(mContext) {
        createView()
        // Assigned after createView, but the binder reads this field at bind time rather than at
        // registration, so rows bound later still receive it.
        mMenuItemListener = object : IMenuItemListener {
            override fun <T> onItemClick(data: T, position: Int) {

                // Items of other types are ignored, and if no URI service is found nothing is
                // opened.
                if (data is TabMenuItemInfo) {
                    val uriService = ServiceManagerProxy.getServiceManager()?.getService(IYYUriService::class.java)
                    uriService?.handleUriString(data.getUrl())
                }
            }
        }
    }

    private fun createView() {
        inflate(context, R.layout.layout_bottom_menu_view, this)

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.setHasFixedSize(true)

        // 添加分割线
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ResourceUtils.getDrawable(R.drawable.shape_divider_eeeeee_1))
        mRecyclerView.addItemDecoration(divider)

        mAdapter = MultiTypeAdapter()
        mAdapter.setItems(mListData)
        mAdapter.register(TabMenuItemInfo::class.java, object : BaseItemBinder<TabMenuItemInfo, TabMenuItemHolder>() {

            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TabMenuItemHolder {
                val layout = createItemView(inflater, parent, R.layout.layout_bottom_menu_item)
                return TabMenuItemHolder(layout)
            }

            override fun onBindViewHolder(holder: TabMenuItemHolder, item: TabMenuItemInfo) {
                super.onBindViewHolder(holder, item)
                // Set on every bind because holders are recycled across positions.
                holder.setOnItemClickListener(mMenuItemListener)
            }

        })

        mRecyclerView.adapter = mAdapter
    }

    fun setData(datas: List<TabMenuItemInfo>) {
        // Clearing and refilling keeps the list the adapter holds, and notifyDataSetChanged then
        // redraws every row.
        mListData.clear()
        mListData.addAll(datas)
        mAdapter.notifyDataSetChanged()
    }

    fun hidePanel(window: DefaultWindow?) {
        // Does nothing when no panel exists. Clearing mPanel makes the next showPanel build a
        // fresh BasePanel.
        mPanel?.let {
            window?.panelLayer?.hidePanel(it, true)
            mPanel = null
        }
    }

    fun showPanel(window: DefaultWindow?, firstItemCenterLeft: Int) {

        val layoutParams = RelativeLayout.LayoutParams(ResolutionUtils.dip2Px(140f), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // The panel is 140dp wide, so subtracting 70dp centres it on firstItemCenterLeft. For
            // example, a centre of 300px at density 2 gives a leftMargin of 300 - 140 = 160.
            leftMargin = firstItemCenterLeft - ResolutionUtils.dip2Px(70f)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomMargin = ResolutionUtils.dip2Px(50f)
        }

        if (mPanel == null) {
            mPanel = BasePanel(context).apply {
                val showAnim = AlphaAnimation(0f, 1f)
                val hideAnim = AlphaAnimation(1f, 0f)

                // Zero durations make showing and hiding instant while still supplying the panel's
                // animation hooks.
                showAnim.duration = 0
                hideAnim.duration = 0
                setShowAnim(showAnim)
                setHideAnim(hideAnim)
                setListener(object : BasePanel.SimplePanelListener() {
                    override fun onPanelHidden(panel: BasePanel?) {
                        super.onPanelHidden(panel)

                    }
                })
            }
        }

        // Content and layout params are reapplied on every call, so showing again moves the panel
        // to the new anchor.
        mPanel?.setContent(this, layoutParams)
        window?.panelLayer?.showPanel(mPanel, true)
    }
}
