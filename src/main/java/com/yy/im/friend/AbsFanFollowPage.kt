/*
 * Builds a list page of MemberRelationItem rows with pull-to-refresh, load-more and a status
 * overlay, and leaves data fetching to the presenter. Refresh, load-more and status-click gestures
 * call the presenter's request or loadMore. Results come back through setData or appendData, and
 * the matching finishRefresh or loadMoreFinish call ends the refresh layout's animation.
 * Subclasses hook in through onInit before any view exists, containerLayoutId to inflate extra
 * content, and onCreateView after the views are found. setListAdapter must be called before any
 * data call, because until then the data methods do nothing.
 */
package com.yy.im.friend

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yy.appbase.data.UserOnlineDBBean
import com.yy.appbase.ui.adapter.PagingMultiTypeAdapter
import com.yy.appbase.ui.widget.status.CommonStatusLayout
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R

open class AbsFanFollowPage(presenter: IFanFollowPresenter?, context: Context?, entryType: Int, listener: OnItemActionListener?) : YYFrameLayout(context) {
    val presenter: IFanFollowPresenter? = presenter
    val listener: OnItemActionListener? = listener

    internal val entryType = entryType
    protected var mContainer: FrameLayout? = null
    protected var mTitleCount: YYTextView? = null
    protected var mStatusLayout: CommonStatusLayout? = null
    protected var mRefreshLayout: SmartRefreshLayout? = null
    protected var mListView: YYRecyclerView? = null
    private var mAdapter: PagingMultiTypeAdapter? = null

    /**
     * This runs inside this class's constructor, before a subclass's own property initializers.
     * Overrides of onInit, onCreateView and containerLayoutId therefore see those subclass
     * properties uninitialized.
     */
    init {
        onInit()
        createView()
    }

    private fun createView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fans_follow_page, this, true)

        mContainer = findViewById(R.id.container)

        mTitleCount = findViewById(R.id.titleCount)

        mListView = findViewById(R.id.listView)

        mStatusLayout = findViewById(R.id.statusLayout)

        mRefreshLayout = findViewById(R.id.refreshLayout)
        mRefreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                onStartLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                onStartRefresh()
            }
        })

        mStatusLayout?.setOnStatusClickListener { onStatusClick() }

        mListView?.layoutManager = LinearLayoutManager(context)

        // The default of -1 skips this step; any other id is inflated and attached as a child of
        // mContainer.
        if (containerLayoutId != -1) {
            //将指定的xml布局放到container中，对应继承的唯一出口
            inflate(context, containerLayoutId, mContainer)
        }
        onCreateView()
    }

    // 子类重写，初始化变量
    open fun onInit() {

    }

    //子类重写，初始化controll
    open fun onCreateView() {

    }

    fun setCount(countText: String) {
        mTitleCount?.text = countText
    }

    fun setCountVisible(visible: Int) {
        mTitleCount?.visibility = visible
    }

    fun setListAdapter(adapter: PagingMultiTypeAdapter) {
        mAdapter = adapter
        mListView?.adapter = adapter
    }

    /**
     * 刷新数据至adapter
     */
    open fun setData(list: List<MemberRelationItem>) {
        mAdapter?.listRefresh(list)
    }

    /** 加载下一页 */
    fun appendData(list: List<MemberRelationItem>) {
        mAdapter?.listAddMore(list)
    }

    /**
     * Rows that are not MemberRelationItem are skipped. A row whose uid is missing from the map
     * gets null, so a partial map clears the status of users it leaves out.
     */
    fun updateUserOnlineStatus(userOnlineStatus: Map<Long, UserOnlineDBBean>) {
        mAdapter?.items?.let {
            for (data in it) {
                if (data !is MemberRelationItem) {
                    continue
                }
                data.userOnlineStatus = userOnlineStatus[data.uid]
            }
            // The whole list is redrawn, for example rows 0 to 19 for 20 items, since any row may
            // have changed.
            mAdapter?.notifyItemRangeChanged(0, mAdapter?.items?.size ?: 0)
        }
    }

    fun enableRefresh(enable: Boolean) {
        mRefreshLayout?.setEnableRefresh(enable)
    }

    fun enableLoadMore(enable: Boolean) {
        mRefreshLayout?.setEnableLoadMore(enable)
    }

    fun onStartRefresh() {
        presenter?.request()
    }

    fun finishRefresh() {
        mRefreshLayout?.finishRefresh()
    }

    fun onStartLoadMore() {
        presenter?.loadMore()
    }

    fun loadMoreFinish() {
        mRefreshLayout?.finishLoadMore()
    }

    /** 状态栏上的点击事件 */
    fun onStatusClick() {
        // A status click retries the same first-page request as a pull-to-refresh.
        presenter?.request()
    }

    fun loading() {
        mStatusLayout?.showLoading()
    }

    fun noData() {
        mStatusLayout?.showNoData()
    }

    fun error() {
        mStatusLayout?.showError()
    }

    fun noNet() {
        mStatusLayout?.showNetworkError()
    }

    fun hideStatus() {
        mStatusLayout?.hideAllStatus()
    }

    /**
     * Overriding this with a layout id adds that layout inside the container during createView.
     */
    open val containerLayoutId: Int
        get() = -1//默认返回-1

}
