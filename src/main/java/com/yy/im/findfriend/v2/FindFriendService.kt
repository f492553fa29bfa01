package com.yy.im.findfriend.v2

import android.app.Activity
import android.provider.ContactsContract
import com.yy.appbase.kvo.CheckStatus
import com.yy.appbase.permission.helper.IPermissionListener
import com.yy.appbase.permission.helper.PermissionHelper
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.bbs.base.bean.ListItemData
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
    private val logTag = "FindFriendService"

    private companion object {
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
        if (friendService == null) {
            onFail()
            return
        }
        val list = friendService.reqFriendList(false)
        // Answered once: at once when friends are known already, else when the reload lands (or
        // after a few seconds with what is known, when the reload changes nothing).
        val observer = object : Any() {
            private var answered = false

            @KvoMethodAnnotation(name = FriendInfoList.KVO_FRIEND_LIST, sourceClass = FriendInfoList::class, thread = 1)
            fun onFriendList(event: KvoEventIntent) {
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
                YYTaskExecutor.postToMainThread { Kvo.removeKvoBinding(list, this, "onFriendList") }
                onSuccess(toRows(list.friendList, contactPermission, fbPermission, zaloPermission))
            }
        }
        Kvo.addKvoBinding(list, observer, "onFriendList")
        YYTaskExecutor.postToMainThread({ observer.answer() }, FRIEND_LIST_WAIT_MS)
    }

    private fun toRows(friends: List<FriendInfo>?, contact: Boolean, fb: Boolean, zalo: Boolean): List<ListItemData> {
        val relationService = ServiceManagerProxy.getService(IRelationService::class.java)
        return friends.orEmpty().filter { it.userInfo != null }.map {
            val user = it.userInfo
            val follow = relationService?.getRelationLocal(it.uid)?.isFollow ?: true
            if (follow) {
                BaseNormalUserItemData.FollowingUserItemData(
                    it.uid, user.avatar ?: "", user.nick ?: "", user.city ?: "", false, true, contact, fb, zalo
                )
            } else {
                BaseNormalUserItemData.UnfollowUserItemData(
                    it.uid, user.avatar ?: "", user.nick ?: "", user.city ?: "", false, true, contact, fb, zalo
                )
            }
        }
    }

    override fun fetchContacts(
        page: ProtoManager.Page,
        onSuccess: (List<ContactPersonItemData>) -> Unit,
        onFail: () -> Unit
    ) {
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
        resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            val offset = page.offset.toInt()
            if (cursor.moveToPosition(offset)) {
                do {
                    result.add(ContactPersonItemData(cursor.getString(0), cursor.getString(1) ?: "", R.drawable.icon_avatar_default_male_small))
                } while (result.size < page.limit && cursor.moveToNext())
            }
        }
        page.offset = page.offset + result.size
        return result
    }

    override fun requestContactPermission(activity: Activity) {
        PermissionHelper.requestContactPermission(activity, object : IPermissionListener {
            override fun onPermissionGranted(permission: Array<String>) {
                createPermissionModuleData().contactState.setValue("permissionState", CheckStatus.AUTH)
            }

            override fun onPermissionDenied(permission: Array<String>) {
                createPermissionModuleData().contactState.setValue("permissionState", CheckStatus.UNAUTH)
            }
        })
    }

    override fun requestFacebookPermission(activity: Activity) {
        createPermissionModule().authFacebook(null)
        createPermissionModule().facebookPermission(createPermissionModuleData().facebookState.permissionState)
    }

    override fun requestZaloPermission() {
        createPermissionModule().zaloPermission(createPermissionModuleData().zaloState.permissionState)
    }
}
