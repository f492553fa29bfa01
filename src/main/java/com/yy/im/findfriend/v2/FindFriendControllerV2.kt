/*
 * Drives the find-friend window. When the window attaches, it checks contact, Facebook and Zalo
 * permission in a chain, then asks IFindFriendService for the user's Hago friends and builds the
 * item list from the result and the three permission flags. Depending on that result, it shows an
 * authorize guide or a share/authorize header, and may later append contacts or recommended
 * people. After the first friend fetch, it binds Kvo observers on the permission states, so a
 * later grant refetches friends and starts contact or Facebook friend uploads. Detaching the
 * window drops the window reference and removes every binding.
 */
package com.yy.im.findfriend.v2

import android.os.Message
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.common.DataCallback
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.extension.isTrue
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.INetRespCallback
import com.yy.appbase.kvo.CheckStatus
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData
import com.yy.appbase.kvomodule.module.PlatformPermissionModule
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.ICheckNeedUpload
import com.yy.appbase.service.model.NetCheckUpload
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.event.kvo.list.KvoList
import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.bbs.base.bean.DiscoverUserItem
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.bbs.base.bean.discoverpeople.DiscoverPeopleModuleData
import com.yy.hiyo.bbs.base.service.DiscoverPeopleShowLocation
import com.yy.hiyo.bbs.base.service.DiscoverPeopleSource
import com.yy.hiyo.bbs.base.service.IBbsDiscoverPeopleService
import com.yy.hiyo.proto.ProtoManager.Page
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.ISharePage
import com.yy.im.R
import com.yy.im.findfriend.IFindFriendController
import com.yy.im.findfriend.v2.data.ContactPersonItemData
import com.yy.im.findfriend.v2.data.DividerItemData
import com.yy.im.findfriend.v2.data.GuideAuthorizeItemData
import com.yy.im.findfriend.v2.data.NoHagoFriendItemData
import com.yy.im.findfriend.v2.data.RecommendFriendItemData
import com.yy.im.findfriend.v2.data.SearchFriendItemData
import com.yy.im.findfriend.v2.data.ShareChannelItemData
import com.yy.im.findfriend.v2.data.ShareLinkItemData
import com.yy.im.findfriend.v2.data.SlidableAuthItemData
import com.yy.im.findfriend.v2.data.TitleItemData
import com.yy.im.msg.ImModuleMsgDef
import com.yy.socialplatformbase.PlatformMsgDef
import com.yy.socialplatformbase.ThirdPartyPlatformHelper
import okhttp3.Call

/**
 * Acts as the window's controller and as the ISharePage passed to the share service, so
 * getPageName decides which share channels are offered.
 */
class FindFriendControllerV2 constructor(env: Environment) : DefaultWindowController(env), IFindFriendController,
    ISharePage {
    private val logTag = "FindFriendControllerV2"

    /**
     * Created on first use. Every permission check, upload and server check in this class goes
     * through this one instance.
     */
    private val permissionModule: PlatformPermissionModule by lazy {
        createPermissionModule()
    }

    private val permissionModuleData: PlatformPermissionModuleData by lazy {
        createPermissionModuleData()
    }

    /**
     * The three states are read once and kept. The Kvo bindings added in bindData and removed in
     * unbindData therefore target the same CheckStatus objects.
     */
    private val contactState: CheckStatus by lazy {
        permissionModuleData.contactState
    }

    private val facebookState: CheckStatus by lazy {
        permissionModuleData.facebookState
    }

    private val zaloState: CheckStatus by lazy {
        permissionModuleData.zaloState
    }

    private var findFriendWindow: FindFriendWindowV2? = null

    /**
     * These start false and are set by the check chain and the Kvo handlers. The list builders
     * read these fields, not the arguments passed to requestHagoFriends.
     */
    private var hasContactPermission = false
    private var hasFbPermission = false
    private var hasZaloPermission = false

    /**
     * Each Page is built once. Every later contact or recommendation request passes that same
     * object.
     */
    private val contactPage: Page by lazy {
        createContactPage()
    }

    private val recommendFriendPage: Page by lazy {
        createRecommendFriendPage()
    }

    /**
     * Registering here lets handleMessage receive the pop request for the rest of the controller's
     * life.
     */
    init {
        registerMessage(ImModuleMsgDef.MSG_POP_FIND_FRIEND_WINDOW)
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when {
            msg == null -> {
            }
            // Pops the window without animation, and only while one is open. A null message or any
            // other message does nothing here.
            msg.what == ImModuleMsgDef.MSG_POP_FIND_FRIEND_WINDOW &&
                    findFriendWindow != null -> mWindowMgr.popWindow(false, findFriendWindow as AbstractWindow)
            else -> {
            }
        }
    }

    override fun openWindow() {
        val activity = activity
        // Each call builds a fresh window and overwrites the reference that the callbacks below
        // write into.
        findFriendWindow = FindFriendWindowV2(activity, this)
        mWindowMgr.pushWindow(findFriendWindow as AbstractWindow, true)
    }

    override fun onWindowAttach(abstractWindow: AbstractWindow?) {
        super.onWindowAttach(abstractWindow)
        // The permission chain starts on attach. Its callbacks arrive asynchronously, which is why
        // onWindowShown puts the window into its loading state meanwhile.
        checkAllPermission()
    }

    override fun onWindowShown(abstractWindow: AbstractWindow?) {
        super.onWindowShown(abstractWindow)
        findFriendWindow?.showLoading()
    }

    /**
     * This is the first link of the chain contact, then Facebook, then Zalo, then
     * requestHagoFriends. Each link starts from the previous callback, so all three flags are set
     * before friends are fetched.
     */
    private fun checkAllPermission() {
        permissionModule.contactPermission(activity, contactState.permissionState, object : DataCallback<Boolean> {
            override fun onResult(data: Boolean?) {
                // A null result counts as no permission.
                hasContactPermission = data ?: false
                MLog.info(logTag, "check has contact permission: $hasContactPermission")
                checkFbPermission()
            }
        })
    }

    private fun checkFbPermission() {
        // When Facebook binding is hidden, no check is made and Facebook counts as not granted.
        if (AccountUtil.hideFacebookBind()) {
            hasFbPermission = false
            checkZaloPermission()
        } else {
            permissionModule.facebookPermission(
                facebookState.permissionState,
                object : DataCallback<Boolean> {
                    override fun onResult(data: Boolean?) {
                        // 5 is the Facebook platform
                        val fbHandler = ThirdPartyPlatformHelper.getInstance().getPlatform(5)
                        // Asks the Facebook handler synchronously whether its token is valid. A
                        // missing handler or a reply that is not a Boolean counts as invalid.
                        val tokenMsg = Message.obtain()
                        tokenMsg.what = PlatformMsgDef.MSG_FB_TOKEN__IS_VALID
                        val isTokenValid = fbHandler?.handleMessageSync(tokenMsg) as? Boolean
                        if (!isTrue(isTokenValid)) {
                            // An invalid token marks the state EXPIRE even when the permission
                            // callback reported true.
                            facebookState.setValue(CheckStatus::permissionState.name, CheckStatus.EXPIRE)
                        }
                        // For example, data true with an invalid token gives false. Both must be
                        // true.
                        hasFbPermission = isTrue(data) && isTrue(isTokenValid)
                        MLog.info(logTag, "check has fb permission: $hasFbPermission")
                        checkZaloPermission()
                    }
                })
        }
    }

    private fun checkZaloPermission() {
        // Both branches end in requestHagoFriends with firstEnter true. These are the only calls
        // that pass true, so only the initial chain can reach bindData.
        if (AccountUtil.isShowZaloBind()) {
            permissionModule.zaloPermission(zaloState.permissionState, object : DataCallback<Boolean> {
                override fun onResult(data: Boolean?) {
                    hasZaloPermission = data ?: false
                    MLog.info(logTag, "check has zalo permission: $hasZaloPermission")
                    requestHagoFriends(hasContactPermission, hasFbPermission, hasZaloPermission, true)
                }
            })
        } else {
            hasZaloPermission = false
            requestHagoFriends(hasContactPermission, hasFbPermission, hasZaloPermission, true)
        }
    }

    /**
     * A failed fetch is handled like an empty success: guide or no-friends layout, then bindData
     * on first entry.
     */
    private fun requestHagoFriends(
        contactPermission: Boolean,
        fbPermission: Boolean,
        zaloPermission: Boolean,
        firstEnter: Boolean = false
    ) {
        val findFriendService = ServiceManagerProxy.getService(IFindFriendService::class.java)
        findFriendService?.fetchHagoFriendList(
            contactPermission,
            fbPermission,
            zaloPermission,
            {
                when {
                    it.isEmpty() -> {
                        when {
                            // The guide is chosen only when none of the three flags is set. One
                            // granted source is enough for the no-friends layout.
                            !hasContactPermission && !hasFbPermission && !hasZaloPermission ->
                                onNoPermissionAndNoHagoFriends()
                            else -> onHasPermissionAndNoHagoFriends()
                        }
                    }
                    else -> onHasHagoFriends(it)
                }

                // Binding after the first result means permission changes made while the first
                // fetch is pending are not observed.
                if (firstEnter) {
                    bindData()
                }
            },
            {
                when {
                    !hasContactPermission && !hasFbPermission && !hasZaloPermission ->
                        onNoPermissionAndNoHagoFriends()
                    else -> onHasPermissionAndNoHagoFriends()
                }

                if (firstEnter) {
                    bindData()
                }
            }
        )
    }

    /**
     * Binds only for the platforms that are shown. unbindData removes all three anyway.
     */
    private fun bindData() {
        Kvo.addKvoBinding(contactState, this, "onContactPermissionChanged")
        if (!AccountUtil.hideFacebookBind()) {
            Kvo.addKvoBinding(facebookState, this, "onFacebookPermissionChanged")
        }
        if (AccountUtil.isShowZaloBind()) {
            Kvo.addKvoBinding(zaloState, this, "onZaloPermissionChanged")
        }
    }

    private fun onNoPermissionAndNoHagoFriends() {
        val showFacebook = !AccountUtil.hideFacebookBind()
        val showZalo = AccountUtil.isShowZaloBind()
        val guideAuthorizeItemData = GuideAuthorizeItemData(showFacebook, showZalo)
        // Replaces the whole list with the single guide item, which shows the Facebook and Zalo
        // options only when those bindings are visible.
        findFriendWindow?.setDataList(listOf(guideAuthorizeItemData))
    }

    /**
     * Builds search, divider, a middle row, then the same divider instance again. Contacts or
     * recommendations are appended below later.
     */
    private fun onHasPermissionAndNoHagoFriends() {
        val dataList = arrayListOf<Any>()
        dataList.add(SearchFriendItemData())
        val dividerItem = DividerItemData()
        dataList.add(dividerItem)
        val showFacebook = !hasFbPermission && !AccountUtil.hideFacebookBind()
        val showZalo = !hasZaloPermission && AccountUtil.isShowZaloBind()
        // Share channels appear only when contacts are granted and there is nothing left to
        // authorize. For example, contacts granted, Facebook hidden and Zalo not shown gives the
        // share row. Facebook shown but not granted gives NoHagoFriendItemData(false, true,
        // false).
        if (hasContactPermission && !showFacebook && !showZalo) {
            val channelService =
                getServiceManager().getService(IIntlShareService::class.java) as IIntlShareService
            val sharePlatforms = channelService.getChannelsByPage(this)
            dataList.add(ShareChannelItemData(sharePlatforms, false))
        } else {
            dataList.add(
                NoHagoFriendItemData(
                    !hasContactPermission, showFacebook, showZalo
                )
            )
        }
        dataList.add(dividerItem)
        findFriendWindow?.setDataList(dataList)
        // With contact access, contacts are fetched and an empty or failed result falls through to
        // recommendations. Without it, recommendations are requested directly.
        if (hasContactPermission) {
            requestContacts(contactPage, true)
        } else {
            requestRecommendFriends(recommendFriendPage)
        }
    }

    private fun onHasHagoFriends(friends: List<ListItemData>) {
        val dataList = arrayListOf<Any>()
        dataList.add(SearchFriendItemData())
        dataList.add(DividerItemData())
        val showFacebook = !hasFbPermission && !AccountUtil.hideFacebookBind()
        val showZalo = !hasZaloPermission && AccountUtil.isShowZaloBind()
        // This uses the same rule as the no-friends layout, but this share row gets true and is
        // followed by its own divider.
        if (hasContactPermission && !showFacebook && !showZalo) {
            val channelService =
                getServiceManager().getService(IIntlShareService::class.java) as IIntlShareService
            val sharePlatforms = channelService.getChannelsByPage(this)
            dataList.add(ShareChannelItemData(sharePlatforms, true))
            dataList.add(DividerItemData())
        } else {
            val slidableItemData = SlidableAuthItemData(!hasContactPermission, showFacebook, showZalo)
            dataList.add(slidableItemData)
            dataList.add(ShareLinkItemData())
        }
        // Friends follow the header rows in the order the service returned them.
        dataList.addAll(friends)
        findFriendWindow?.setDataList(dataList)
        if (hasContactPermission) {
            // Passes false, so an empty contact list here does not lead to recommendations.
            requestContacts(contactPage, false)
        }
        FindFriendReporter.reportHagoFriendListShow()
    }

    /**
     * The flag decides whether an empty list or a failure moves on to recommended people. A
     * non-empty list always goes to onHasContacts.
     */
    private fun requestContacts(page: Page, needRequestRecommendFriends: Boolean = false) {
        val findFriendService = ServiceManagerProxy.getService(IFindFriendService::class.java)
        findFriendService?.fetchContacts(
            page,
            {
                when {
                    it.isEmpty() -> {
                        if (needRequestRecommendFriends) {
                            requestRecommendFriends(recommendFriendPage)
                        }
                    }
                    else -> onHasContacts(it)
                }
            },
            {
                if (needRequestRecommendFriends) {
                    requestRecommendFriends(recommendFriendPage)
                }
            }
        )
    }

    private fun onHasContacts(contacts: List<ContactPersonItemData>) {
        val dataList = arrayListOf<Any>()
        dataList.add(DividerItemData())
        val contactTitleItemData = TitleItemData(ResourceUtils.getString(R.string.title_find_friend_invite_contacts))
        dataList.add(contactTitleItemData)
        dataList.addAll(contacts)
        // Appends to the current list rather than replacing it, so the friend or header rows stay
        // above.
        findFriendWindow?.appendDataList(dataList)
    }

    private fun requestRecommendFriends(page: Page) {
        // Binding happens before the fetch so its update is observed. Removing first keeps a
        // single binding when this runs more than once.
        ServiceManagerProxy.getService(IBbsDiscoverPeopleService::class.java)?.let {
            it.moduleData?.let {
                Kvo.removeKvoBinding(it, this, "onRecommendFriendsChanged")
                Kvo.addKvoBinding(it, this, "onRecommendFriendsChanged")
            }
        }
        ServiceManagerProxy.getService(IBbsDiscoverPeopleService::class.java)?.let {
            // Always fetches for the HOME location and DISCOVER_TAB source, with the shared
            // recommendation page.
            it.fetchDiscoverPeople(DiscoverPeopleShowLocation.HOME, DiscoverPeopleSource.DISCOVER_TAB, page)
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus::class, thread = 1)
    fun onContactPermissionChanged(msgArg: KvoEventIntent) {
        // Sticky notifications are skipped, so only changes after binding act.
        if (msgArg.isStickyNotify) return
        // A missing value falls back to UNCHECK. Only AUTH counts as granted, so EXPIRE or UNCHECK
        // clears the flag.
        val newStatus = msgArg.caseNewValue(CheckStatus.UNCHECK) as Int?
        hasContactPermission = newStatus == CheckStatus.AUTH
        MLog.info(logTag, "onContactPermissionChanged hasPermission: $hasContactPermission")
        // On a grant, contacts are uploaded directly when an upload is already known to be needed;
        // otherwise the server is asked first. A revoke only updates the flag and does not
        // refetch.
        if (hasContactPermission) {
            if (contactState.checkNeedUpload.need) {
                startUploadContacts()
            } else {
                checkUploadContacts()
            }
            // Uses the default firstEnter false, so the bindings are not added again.
            requestHagoFriends(hasContactPermission, hasFbPermission, hasZaloPermission)
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus::class, thread = 1)
    fun onFacebookPermissionChanged(msgArg: KvoEventIntent) {
        if (msgArg.isStickyNotify) return
        val newStatus = msgArg.caseNewValue(CheckStatus.UNCHECK) as Int?
        hasFbPermission = newStatus == CheckStatus.AUTH
        MLog.info(logTag, "onFacebookPermissionChanged hasPermission: $hasFbPermission")
        // Mirrors the contact handler for Facebook friends.
        if (hasFbPermission) {
            if (facebookState.checkNeedUpload.need) {
                startUploadFbFriends()
            } else {
                checkUploadFbFriends()
            }
            requestHagoFriends(hasContactPermission, hasFbPermission, hasZaloPermission)
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus::class, thread = 1)
    fun onZaloPermissionChanged(msgArg: KvoEventIntent) {
        if (msgArg.isStickyNotify) return
        val newStatus = msgArg.caseNewValue(CheckStatus.UNCHECK) as Int?
        hasZaloPermission = newStatus == CheckStatus.AUTH
        MLog.info(logTag, "onZaloPermissionChanged hasPermission: $hasZaloPermission")
        // Reads the stored state rather than the event value before marking Zalo as uploaded.
        // Unlike the other two handlers, friends are refetched on every change, revokes included.
        if (zaloState.permissionState == CheckStatus.AUTH) {
            zaloState.setValue(CheckStatus::hasUpload.name, true)
        }
        requestHagoFriends(hasContactPermission, hasFbPermission, hasZaloPermission)
    }

    @KvoMethodAnnotation(name = "homeDiscoverPeople", sourceClass = DiscoverPeopleModuleData::class)
    fun onRecommendFriendsChanged(msgArg: KvoEventIntent) {
        if (msgArg.isStickyNotify) return
        // A null or empty list returns early and keeps the binding, so a later non-empty update
        // can still fill the list.
        val friends = msgArg.newValue() as KvoList<DiscoverUserItem>?
        if (friends.isNullOrEmpty()) return
        // The index is unused. A null avatar or nick becomes an empty string.
        val dataList = friends.mapIndexed { _, discoverUserItem ->
            RecommendFriendItemData(
                discoverUserItem.user.uid,
                discoverUserItem.user.avatar ?: "",
                discoverUserItem.user.nick ?: "",
                discoverUserItem.reason,
                discoverUserItem.online
            )
        }
        if (dataList.isEmpty()) return
        // The binding is dropped after the first non-empty list, so each requestRecommendFriends
        // call appends at most one recommendation block.
        ServiceManagerProxy.getService(IBbsDiscoverPeopleService::class.java)?.let {
            it.moduleData?.let { moduleData ->
                Kvo.removeKvoBinding(moduleData, this, "onRecommendFriendsChanged")
            }
        }
        val titleItemData = TitleItemData(ResourceUtils.getString(R.string.title_find_friend_recommend_to_you))
        val newDataList = arrayListOf<Any>().apply {
            add(titleItemData)
            addAll(dataList)
        }
        findFriendWindow?.appendDataList(newDataList)
    }

    /**
     * All three must hold: granted, an upload is needed, and nothing has been uploaded yet.
     * Otherwise only the state is logged.
     */
    private fun startUploadContacts() {
        val needBindData = contactState.permissionState == CheckStatus.AUTH
                && contactState.checkNeedUpload.need
                && !contactState.hasUpload

        if (needBindData) {
            MLog.info(logTag, "start upload contacts.")
            permissionModule.uploadContacts()
        } else {
            MLog.info(logTag, "no need upload contacts, contact state: $contactState")
        }
    }

    private fun checkUploadContacts() {
        // Skipped once an upload is recorded. On success it re-enters startUploadContacts, which
        // re-checks the state; errors are only logged.
        if (!contactState.hasUpload) {
            permissionModule.checkUploadContacts(object : ICheckNeedUpload {
                override fun onSuccess(bean: NetCheckUpload?) {
                    startUploadContacts()
                }

                override fun onError(code: Int, msg: String?) {
                    MLog.error(logTag, "checkUploadContacts onError code: $code , msg: $msg")
                }
            })
        }
    }

    private fun startUploadFbFriends() {

        // This uses the same three conditions as the contact upload, applied to the Facebook
        // state.
        val needCheckFb = facebookState.permissionState == CheckStatus.AUTH
                && facebookState.checkNeedUpload.need
                && !facebookState.hasUpload

        if (needCheckFb) {
            MLog.info(logTag, "start upload facebook friends.")
            permissionModule.uploadFacebookFriendList()
        } else {
            MLog.info(logTag, "no need upload fb friends , fb state: $facebookState")
        }
    }

    private fun checkUploadFbFriends() {
        if (!facebookState.hasUpload) {
            permissionModule.checkUploadFb(object : INetRespCallback<NetCheckUpload> {
                // Failures are ignored, and no upload starts.
                override fun onError(call: Call?, e: Exception?, id: Int) = Unit

                override fun onResponse(response: String?, res: BaseResponseBean<NetCheckUpload>?, id: Int) {
                    // Only a response reporting success leads to the upload attempt.
                    if (isTrue(res?.isSuccess)) {
                        startUploadFbFriends()
                    }
                }
            })
        }
    }

    override fun getPageName(): String {
        // Identifies this controller as a share page to the share service queried in the list
        // builders.
        return "new_play_with_friends"
    }

    override fun onWindowDetach(abstractWindow: AbstractWindow?) {
        super.onWindowDetach(abstractWindow)
        // Clearing the reference turns later setDataList and appendDataList calls from pending
        // callbacks into no-ops through the safe calls.
        findFriendWindow = null
        unbindData()
    }

    private fun unbindData() {
        // Removes every binding, including any that bindData never added because the platform was
        // hidden.
        Kvo.removeKvoBinding(contactState, this, "onContactPermissionChanged")
        Kvo.removeKvoBinding(facebookState, this, "onFacebookPermissionChanged")
        Kvo.removeKvoBinding(zaloState, this, "onZaloPermissionChanged")
        ServiceManagerProxy.getService(IBbsDiscoverPeopleService::class.java)?.let {
            it.moduleData?.let { moduleData ->
                Kvo.removeKvoBinding(moduleData, this, "onRecommendFriendsChanged")
            }
        }
    }
}
