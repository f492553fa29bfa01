/*
 * Loads a paged list of user relation records from the model, turns each record into a
 * MemberRelationItem row and pushes rows, title counts and status screens to the page. createPage
 * must run first, because every later update goes through the stored page and is skipped while it
 * is null. request replaces the list and loadMore appends to it, and both pass through convert.
 * convert also keeps one online-status LiveData subscription covering every uid shown so far,
 * which attach and detach turn on and off.
 */
package com.yy.im.friend

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.data.PageData
import com.yy.appbase.data.UserOnlineDBBean
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.util.ServiceManagerDelegate
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.DateUtils
import com.yy.base.utils.FP
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.ToastUtils
import com.yy.base.utils.network.NetworkUtils
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.fans.FansUserDetails
import com.yy.hiyo.relation.base.fans.IFansModel
import com.yy.im.R
import com.yy.im.follow.FollowItemClickImp

/**
 * saveTimestamp is only forwarded to the model's listRefresh call; paging does not use it.
 */
abstract class AbsFanFollowPresenter constructor(private val saveTimestamp: Boolean) : IFanFollowPresenter {

    /**
     * 获取展示页面实现
     */
    abstract fun newPage(context: Context, isShowContainer: Boolean): AbsFanFollowPage

    abstract fun model():IFansModel

    abstract fun hadShowKey(): String

    abstract fun titleCount(): Int

    abstract fun tabId(): Int

    private var callback: IFanFollowCallback? = null
    private var page: AbsFanFollowPage? =null

    private var dialogManager: DialogLinkManager? = null

    /**
     * Becomes true after the first non-empty refresh and is never reset, so later offline
     * refreshes show a toast over the old rows instead of replacing them with the no-network
     * screen.
     */
    private var hadData = false

    private val memberRelationData = mutableListOf<MemberRelationItem>()


    /**
     * The title starts at a count of 0 until a refresh supplies real numbers.
     */
    override fun createPage(context: Context, isShowContainer: Boolean): AbsFanFollowPage {
        page = newPage(context, isShowContainer)
        page?.setCount(ResourceUtils.getString(titleCount(), 0))
        return page!!
    }

    private var clickImp: FollowItemClickImp? = null

    /**
     * The handler is built once, from the first context passed in; later contexts are ignored.
     */
    fun getFollowClickImp(context: Context):FollowItemClickImp{
        if (clickImp == null){
            clickImp = FollowItemClickImp(DialogLinkManager(context),model())
        }
        return clickImp!!
    }

    override fun setCallback(callback: IFanFollowCallback) {
        this.callback = callback
    }

    override fun request() {
        if (!NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext)) {
            // 无网络
            if (hadData) {
                ToastUtils.showToast(
                    RuntimeContext.sApplicationContext,
                    ResourceUtils.getString(R.string.network_error),
                    Toast.LENGTH_SHORT
                )
            } else {
                page?.noNet()
            }
        } else {
            // The loading screen appears only before any data has arrived, so a refresh does not
            // hide the rows already on screen.
            if (!hadData) page?.loading()

            model().listRefresh(object : ICommonCallback<PageData<FansUserDetails>> {
                override fun onSuccess(data: PageData<FansUserDetails>?, vararg ext: Any) {
                    if (null != data && !FP.empty(data.data)) {
                        page?.finishRefresh()
                        page?.hideStatus()
                        val   serverList = data.data
                        if (serverList.isNotEmpty()) {

                            // The key is written before onTabShow, so onTabShow fires only on the first
                            // non-empty result ever stored under hadShowKey(), across refreshes.
                            if (!SettingFlags.containKey(hadShowKey())) {
                                SettingFlags.setBoolean(hadShowKey(), true)
                                callback?.onTabShow(tabId())
                            }

                            hadData = true

                            page?.let {
                                // The follow tab's title shows the larger of the locally known follow
                                // count and the server total; the fans tab shows the server total.
                                var count : Int = if (tabId() == 1) getFollowNum() else 0
                                // Worked case: on tab 1, a local follow count of 12 and a server
                                // total of 15 show 15, while a local 20 stays 20; on any other tab
                                // count starts at 0, so the server total is used.
                                if(count < data.total){
                                    count = data.total
                                }
                                it.setCount(ResourceUtils.getString(titleCount(), count))
                                it.enableLoadMore(data.isHasNextPage)
                                it.setData(convert(data.data))
                            }
                        }
                        else{
                            page?.let {
                                it.setCount(ResourceUtils.getString(titleCount(), getFollowNum()))
                                it.enableLoadMore(false)
                                it.noData()
                            }
                        }
                    } else {
                        // A null result and an empty list both end in the empty-data screen.
                        page?.finishRefresh()
                        page?.noData()
                    }
                }

                // A failed refresh shows the error screen and turns off load-more, whether or not
                // rows were already shown.
                override fun onFail(errCode: Int, msg: String?, vararg ext: Any) {
                    page?.let {
                        it.finishRefresh()
                        it.error()
                        it.enableLoadMore(false)
                    }
                }
            }, saveTimestamp)
        }
    }

    /**
     * Reads the current account's follow count from the relation service and narrows it to Int.
     */
    private fun getFollowNum(): Int {
        var relationService: IRelationService =
            ServiceManagerProxy.getInstance().getService(IRelationService::class.java)
        var relationInfo = relationService.getRelationNum(AccountUtil.getUid(),true,null)
        return relationInfo.followNum.toInt()
    }

    /**
     * Offline, only a toast appears; the list and the load-more state stay as they were.
     */
    override fun loadMore() {
        if (!NetworkUtils.isNetworkAvailable(RuntimeContext.sApplicationContext)) {
            ToastUtils.showToast(
                RuntimeContext.sApplicationContext,
                ResourceUtils.getString(R.string.network_error),
                Toast.LENGTH_SHORT
            )
        } else {
            model().listNextPage(object : ICommonCallback<PageData<FansUserDetails>> {
                override fun onSuccess(data: PageData<FansUserDetails>?, vararg ext: Any) {
                    // The load-more spinner is stopped before the result is checked, so it also
                    // ends on a null page.
                    page?.loadMoreFinish()
                    if (data != null) {
                        page?.let {
                            // The has-next flag is updated even when the page brings no rows,
                            // which lets an empty last page end paging.
                            it.enableLoadMore(data.isHasNextPage)
                            if (!FP.empty(data.data)) {
                                it.appendData(convert(data.data))
                            }
                        }
                    }
                }

                override fun onFail(errCode: Int, msg: String?, vararg ext: Any) {
                    page?.let {
                        it.loadMoreFinish()
                        it.enableLoadMore(false)
                    }
                }
            })
        }
    }

    private val userInfoService by ServiceManagerDelegate(IUserInfoService::class.java)

    /**
     * Holds the uid of every row converted across all refreshes and pages, in first-seen order
     * with duplicates dropped; it is never cleared, so the status query keeps growing.
     */
    private val userOnlineObserveId = LinkedHashSet<Long>()

    private var userOnlineLiveData: LiveData<Map<Long, UserOnlineDBBean>>? = null

    /**
     * Records that yield no row are skipped. Each call asks for status on the whole accumulated
     * uid set, not just this batch.
     */
    @MainThread
    private fun convert(list: List<FansUserDetails>): List<MemberRelationItem> {
        val result = mutableListOf<MemberRelationItem>()
        list.forEach {
            val item = detailToNoticeUser(it)
            if (item != null) {
                result.add(item)
                userOnlineObserveId.add(item.uid)
            }
        }
        // The observer leaves the old LiveData before it is replaced; otherwise the old source
        // would keep pushing updates to the page forever.
        userOnlineLiveData?.removeObserver(userOnlineStatusObserver)
        userOnlineLiveData = userInfoService?.getOnlineStatus(userOnlineObserveId.toList(), true)
        userOnlineLiveData?.observeForever(userOnlineStatusObserver)
        return result
    }

    private val userOnlineStatusObserver =
        Observer<Map<Long, UserOnlineDBBean>> { userOnlineStatusUpdate(it) }


    /**
     * Returns null only when both the user info and the channel info are missing. With channel
     * info alone, the row gets uid 0 and empty text fields.
     */
    private fun detailToNoticeUser(detailInfo: FansUserDetails): MemberRelationItem? {
        if (detailInfo.userInfoKS == null && detailInfo.channelInfo == null) {
            return null
        } else {
            val location: String
            // A hideLocation of 1 hides the location entirely; otherwise the last login location
            // is used, or the placeholder string when that is empty.
            if (detailInfo.userInfoKS?.hideLocation == 1L) {
                location = ""
            } else {
                if (!TextUtils.isEmpty(detailInfo.userInfoKS?.lastLoginLocation)) {
                    location = detailInfo.userInfoKS!!.lastLoginLocation
                } else {
                    location = ResourceUtils.getString(com.yy.appbase.R.string.profile_no_location)
                }
            }
            val user = MemberRelationItem(
                detailInfo.userInfoKS?.uid ?: 0L,
                detailInfo.userInfoKS?.nick ?: "",
                detailInfo.userInfoKS?.avatar ?: "",
                detailInfo.userInfoKS?.sex ?: 0,
                detailInfo.userInfoKS?.birthday ?: "",
                location,
                0L,
                detailInfo.isNew,
                DateUtils.getAge(detailInfo.userInfoKS?.birthday),
                detailInfo.userFrom,
                null
            )

            user.channelInfo = detailInfo.channelInfo
            return user
        }
    }


    /**
     * Forwards the uid-to-status map unchanged so the page can update its rows.
     */
    @MainThread
    fun userOnlineStatusUpdate(map: Map<Long, UserOnlineDBBean>) {
        page?.updateUserOnlineStatus(map)
    }

    /**
     * observeForever is not tied to a lifecycle, so this pairing with detach is what starts and
     * stops updates; re-adding an observer that is already registered has no effect.
     */
    override fun attach() {
        userOnlineLiveData?.observeForever(userOnlineStatusObserver)
    }

    /**
     * Stops updates but keeps the LiveData, so a later attach resumes the same subscription.
     */
    override fun detach() {
        userOnlineLiveData?.removeObserver(userOnlineStatusObserver)
    }
}
