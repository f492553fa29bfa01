/*
 * Builds the find-friends lists. fetchHagoFriendList waits for the friend service's list through a
 * Kvo binding or a timer, whichever comes first. It then chains three asynchronous steps:
 * address-book uids, Facebook uids, and online status. Only after the last one does it turn each
 * friend into a following or unfollowed row. fetchContacts reads one page of the phone's address
 * book on a worker thread and posts the result to the main thread. The permission requests either
 * record the outcome in the permission module data or pass the current state to the permission
 * module.
 */
package com.yy.im.findfriend.v2

import android.app.Activity
import android.provider.ContactsContract
import com.yy.appbase.kvo.CheckStatus
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.permission.helper.IPermissionListener
import com.yy.appbase.permission.helper.PermissionHelper
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.im.IContactService
import com.yy.hiyo.im.base.IFBService
import com.yy.hiyo.im.base.OnGetContactFriendListCallback
import com.yy.hiyo.im.base.OnGetFbFriendWithoutContactCallback
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.friend.IFriendServices
import com.yy.hiyo.relation.base.friend.data.FriendInfo
import com.yy.hiyo.relation.base.friend.data.FriendInfoList
import com.yy.im.R
import com.yy.im.findfriend.v2.data.BaseNormalUserItemData
import com.yy.im.findfriend.v2.data.ContactPersonItemData

/**
 * Friends come from the friend service (answered once its list has loaded), contacts from the
 * phone's address book; permissions are asked through the permission module.
 */
class FindFriendService : IFindFriendService {
    /**
     * Tag for MLog output from this class.
     */
    private val logTag = "FindFriendService"

    private companion object {
        /**
         * How long fetchHagoFriendList waits before answering with whatever the friend list holds,
         * even if it is empty.
         */
        const val FRIEND_LIST_WAIT_MS = 5000L
    }

    override fun fetchHagoFriendList(
        contactPermission: Boolean,
        fbPermission: Boolean,
        zaloPermission: Boolean,
        onSuccess: (List<ListItemData>) -> Unit,
        onFail: () -> Unit
    ) {
        val friendService = ServiceManagerProxy.getService(IFriendServices::class.java)
        // Without a friend service, onFail runs at once and no binding or timer is set up. This is
        // the only place fetchHagoFriendList calls onFail.
        if (friendService == null) {
            onFail()
            return
        }
        // The returned list object is what the binding watches; its friends may not be loaded yet.
        val list = friendService.reqFriendList(false)
        // Answered once: at once when friends are known already, else when the reload lands (or
        // after a few seconds with what is known, when the reload changes nothing).
        val observer = object : Any() {
            // Shared by the Kvo callback and the timer, so whichever comes second returns without
            // answering again.
            private var answered = false

            @KvoMethodAnnotation(name = FriendInfoList.KVO_FRIEND_LIST, sourceClass = FriendInfoList::class, thread = 1)
            fun onFriendList(event: KvoEventIntent) {
                // The sticky notify sent on binding carries the current value. If the list is
                // still empty then, the method waits for a real change or the timer. A non-empty
                // sticky list answers at once.
                if (event.isStickyNotify && list.friendList.isNullOrEmpty()) {
                    return
                }
                answer()
            }

            fun answer() {
                if (answered) {
                    return
                }
                answered = true
                // Drops the binding once answered, so later list changes no longer reach this
                // observer.
                YYTaskExecutor.postToMainThread { Kvo.removeKvoBinding(list, this, "onFriendList") }
                // Friends without user info are left out, because toRows reads their avatar, nick
                // and city.
                val friends = list.friendList.orEmpty().filter { it.userInfo != null }
                // Order of steps: contact uids, then Facebook uids, then online status, then
                // onSuccess. Each step passes empty results on when it is skipped or fails, so the
                // chain still reaches onSuccess.
                sourceUids(contactPermission, fbPermission) { contactUids, fbUids ->
                    onlineUids(friends.map { it.uid }) { online ->
                        onSuccess(toRows(friends, online, contactUids, fbUids))
                    }
                }
            }
        }
        // The binding may deliver a sticky notify right away, so answer can run before the timer
        // is even posted.
        Kvo.addKvoBinding(list, observer, "onFriendList")
        // Fallback: after 5000 ms the method answers with the current list. If an answer was
        // already given, the answered flag makes this a no-op.
        YYTaskExecutor.postToMainThread({ observer.answer() }, FRIEND_LIST_WAIT_MS)
    }

    /**
     * Each friend's own flags: online as the server has it, found in my address book or among my
     * Facebook friends; no Zalo friend list is kept here.
     */
    private fun toRows(friends: List<FriendInfo>, online: Set<Long>, contactUids: List<Long>, fbUids: List<Long>): List<ListItemData> {
        val relationService = ServiceManagerProxy.getService(IRelationService::class.java)
        return friends.map {
            val user = it.userInfo
            // No relation service or no local relation counts as following. For example,
            // getRelationLocal returning null gives a FollowingUserItemData row.
            val follow = relationService?.getRelationLocal(it.uid)?.isFollow ?: true
            val isOnline = it.uid in online
            val contact = it.uid in contactUids
            val fb = it.uid in fbUids
            // Both row kinds get the same arguments; only the class differs, by follow. A null
            // avatar, nick or city becomes an empty string.
            if (follow) {
                BaseNormalUserItemData.FollowingUserItemData(
                    it.uid, user.avatar ?: "", user.nick ?: "", user.city ?: "", isOnline, true, contact, fb, false
                )
            } else {
                BaseNormalUserItemData.UnfollowUserItemData(
                    it.uid, user.avatar ?: "", user.nick ?: "", user.city ?: "", isOnline, true, contact, fb, false
                )
            }
        }
    }

    /** My address-book friends' and Facebook friends' uids, each asked for only when allowed. */
    private fun sourceUids(contact: Boolean, fb: Boolean, result: (List<Long>, List<Long>) -> Unit) {
        val contactService = ServiceManagerProxy.getService(IContactService::class.java)
        // Second step, given the address-book uids (empty when not allowed or failed). It fetches
        // Facebook uids only when allowed and an IFBService exists, and otherwise passes an empty
        // list.
        val withContacts: (List<Long>) -> Unit = { contactUids ->
            val fbService = ServiceManagerProxy.getService(IFBService::class.java)
            if (!fb || fbService == null) {
                result(contactUids, emptyList())
            } else {
                fbService.getFBFriendListWithoutContacts(object : OnGetFbFriendWithoutContactCallback {
                    // Only the uid list is used; the success callback with user infos is ignored.
                    override fun onGetFriendListUids(uids: List<Long>?) = result(contactUids, uids.orEmpty())
                    override fun onGetFbFriendSuccess(userInfos: List<UserInfoKS>?, uids: List<Long>?) {}
                    // A Facebook error counts as no Facebook friends, so the chain still reaches
                    // result.
                    override fun onError(code: Int, msg: String?) = result(contactUids, emptyList())
                })
            }
        }
        // Contacts not allowed, or no contact service: go straight to the Facebook step with no
        // contact uids.
        if (!contact || contactService == null) {
            withContacts(emptyList())
            return
        }
        contactService.getContactFriendList(object : OnGetContactFriendListCallback {
            override fun onGetContactFriendSuccess(uids: List<Long>?) = withContacts(uids.orEmpty())
            // An error counts as no address-book friends.
            override fun onError(code: Int, msg: String?) = withContacts(emptyList())
        })
    }

    private fun onlineUids(uids: List<Long>, result: (Set<Long>) -> Unit) {
        val userInfoService = ServiceManagerProxy.getService(IUserInfoService::class.java)
        // With no friends or no user info service, no request is sent and every row is marked
        // offline.
        if (uids.isEmpty() || userInfoService == null) {
            result(emptySet())
            return
        }
        // Keeps only the uids the answer marks online, as a set for the lookups in toRows.
        userInfoService.getOnlineStatus(ArrayList(uids)) { list ->
            result(list.filter { it.isOnline }.map { it.uid }.toSet())
        }
    }

    override fun fetchContacts(
        page: ProtoManager.Page,
        onSuccess: (List<ContactPersonItemData>) -> Unit,
        onFail: () -> Unit
    ) {
        // The query runs off the main thread; onSuccess and onFail both run on the main thread.
        YYTaskExecutor.execute {
            val result = try {
                readContacts(page)
            } catch (e: Exception) {
                MLog.error(logTag, "read contacts failed: $e")
                null
            }
            YYTaskExecutor.postToMainThread {
                if (result == null) onFail() else onSuccess(result)
            }
        }
    }

    /** Reads one page of named phone numbers; the page's offset moves on by what was read. */
    private fun readContacts(page: ProtoManager.Page): List<ContactPersonItemData> {
        val result = mutableListOf<ContactPersonItemData>()
        val resolver = RuntimeContext.sApplicationContext.contentResolver
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        // Queries every phone row with no sort order, then pages by moving the cursor. A null
        // cursor gives an empty list and leaves the offset unchanged.
        resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            val offset = page.offset.toInt()
            // An offset past the last row makes moveToPosition fail, so the list stays empty.
            if (cursor.moveToPosition(offset)) {
                // Do-while: the row at the offset is always read, so a limit of 0 still yields one
                // row. Example: offset 20, limit 10, 25 rows gives rows 20 to 24, which is 5
                // items.
                do {
                    // The Phone table has one row per number, so a contact with two numbers gives
                    // two rows. A null number becomes an empty string, and every row gets the
                    // default avatar.
                    result.add(ContactPersonItemData(cursor.getString(0), cursor.getString(1) ?: "", R.drawable.icon_avatar_default_male_small))
                } while (result.size < page.limit && cursor.moveToNext())
            }
        }
        // Moves the offset past what was read (20 plus 5 makes 25 in the example), so the next
        // call continues from there. An empty read leaves the offset as it was.
        page.offset = page.offset + result.size
        return result
    }

    override fun requestContactPermission(activity: Activity) {
        PermissionHelper.requestContactPermission(activity, object : IPermissionListener {
            override fun onPermissionGranted(permission: Array<String>) {
                // Records the outcome under "permissionState" in the contact state of a newly
                // created permission module data object.
                createPermissionModuleData().contactState.setValue("permissionState", CheckStatus.AUTH)
            }

            override fun onPermissionDenied(permission: Array<String>) {
                createPermissionModuleData().contactState.setValue("permissionState", CheckStatus.UNAUTH)
            }
        })
    }

    override fun requestFacebookPermission(activity: Activity) {
        // The activity argument is not used. Each createPermissionModule call builds a new
        // provider object, and the Facebook step is given the current
        // facebookState.permissionState.
        createPermissionModule().authFacebook(null)
        createPermissionModule().facebookPermission(createPermissionModuleData().facebookState.permissionState)
    }

    override fun requestZaloPermission() {
        // Same pattern for Zalo: the current Zalo permission state goes to a newly created
        // permission module.
        createPermissionModule().zaloPermission(createPermissionModuleData().zaloState.permissionState)
    }
}
