package com.yy.im.findfriend.v2

import android.app.Activity
import com.yy.appbase.service.IService
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.proto.ProtoManager
import com.yy.im.findfriend.v2.data.ContactPersonItemData

/** The data and permissions of the find-friends (V2) page. */
interface IFindFriendService : IService {

    /** My friends on the app, as rows; the flags tell which sources may be used. */
    fun fetchHagoFriendList(
        contactPermission: Boolean,
        fbPermission: Boolean,
        zaloPermission: Boolean,
        onSuccess: (List<ListItemData>) -> Unit,
        onFail: () -> Unit
    )

    /** One page of the phone's contacts, to invite. */
    fun fetchContacts(page: ProtoManager.Page, onSuccess: (List<ContactPersonItemData>) -> Unit, onFail: () -> Unit)

    /**
     * Each request asks the user for one permission. The contacts and Facebook requests take the
     * activity to ask from.
     */
    fun requestContactPermission(activity: Activity)

    fun requestFacebookPermission(activity: Activity)

    fun requestZaloPermission()
}
