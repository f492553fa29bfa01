/*
 * Shows recharge bottom tabs as a horizontal list in which every tab gets an equal share of the
 * screen width. setData stores the tabs and computes that share in mViewSize. New item holders
 * read it for their width, and the click handler reads it to place a submenu. A click on a tab
 * without submenu entries hands its URL to the URI service. A tab with entries opens one shared
 * TabMenuPanel over the given window, created on first use.
 */
package com.yy.im.recharge.tab.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.DefaultWindow
import com.yy.im.R
import com.yy.im.recharge.tab.entity.TabItemInfo
import com.yy.im.recharge.tab.listener.IMenuItemListener
import kotlinx.android.synthetic.main.layout_bottom_tab_view.view.*
import me.drakeet.multitype.MultiTypeAdapter

class BottomTabView : YYLinearLayout {
    /**
     * This list is handed to the adapter once in createView, and setData edits it in place so the
     * adapter keeps reading the same list.
     */
    private var mListData: MutableList<Any> = mutableListOf()
    private lateinit var mAdapter: MultiTypeAdapter
    internal var mViewSize: Int = 0
    private var mTabMenuPanel: TabMenuPanel? = null
    internal var mMenuItemListener: IMenuItemListener? = null

    constructor(
            context: Context?,
            mWindow: DefaultWindow?
    ) : super(context) {
        createView()

        mMenuItemListener = object : IMenuItemListener {
            override fun <T> onItemClick(data: T, position: Int) {
                when (data) {
                    is TabItemInfo -> {
                        if (data.menuList == null || data.menuList!!.isEmpty()) {
                            ServiceManagerProxy.getServiceManager()
                                    ?.getService(IYYUriService::class.java)
                                    ?.handleUriString(data.url)
                        } else {
                            if (mTabMenuPanel == null) {
                                mTabMenuPanel = TabMenuPanel(context)
                            }
                            mTabMenuPanel?.setData(data.menuList!!)
                            // The anchor x is the tab's horizontal centre. With 4 tabs on a 1080
                            // px screen, mViewSize is 270, so the tab at position 1 gives (1 +
                            // 0.5) * 270 = 405.
                            mTabMenuPanel?.showPanel(mWindow, ((position + 0.5) * mViewSize).toInt())
                        }
                    }
                }
            }
        }
    }

    private fun createView() {
        inflate(context, R.layout.layout_bottom_tab_view, this)
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL).also {
            it.setDrawable(ResourceUtils.getDrawable(R.drawable.shape_divider_eeeeee))
        })

        mAdapter = MultiTypeAdapter()
        mAdapter.setItems(mListData)
        mAdapter.register(TabItemInfo::class.java, object : BaseItemBinder<TabItemInfo, BottomTabItemHolder>() {
            override fun onCreateViewHolder(
                inflater: LayoutInflater,
                parent: ViewGroup
            ): BottomTabItemHolder {
                val view = createItemView(inflater, parent, R.layout.layout_bottom_tab_item)
                return BottomTabItemHolder(view).also {
                    // Each holder takes the width from the most recent setData at the moment it is
                    // created. Before any data arrives the list is empty, so no holder is built
                    // while mViewSize is still 0.
                    it.itemView.layoutParams.width = mViewSize
                }
            }

            override fun onBindViewHolder(holder: BottomTabItemHolder, item: TabItemInfo) {
                super.onBindViewHolder(holder, item)
                // Binding hooks the holder to mMenuItemListener, so clicks route back into this
                // view's tab handling.
                holder.setOnItemClickListener(mMenuItemListener)
            }
        })
        mRecyclerView.adapter = mAdapter
    }

    fun setData(datas: MutableList<TabItemInfo>) {

        // An empty list is ignored, which keeps the previous tabs on screen and avoids dividing by
        // zero in the width calculation below.
        if (datas.isEmpty()) {
            return
        }
        mViewSize = ResolutionUtils.getScreenWidth() / datas.size

        mListData.clear()
        mListData.addAll(datas)
        mAdapter.notifyDataSetChanged();
    }
}
