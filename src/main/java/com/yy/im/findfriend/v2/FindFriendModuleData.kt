/*
 * Holds two observable lists that observers can subscribe to by name, one of friend list items and
 * one of contact entries.
 */
package com.yy.im.findfriend.v2

import com.yy.base.event.kvo.KvoFieldAnnotation
import com.yy.base.event.kvo.KvoSource
import com.yy.base.event.kvo.list.KvoList
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.im.findfriend.v2.data.ContactPersonItemData

/**
 * 找朋友页所有可订阅的kvo数据
 */
class FindFriendModuleData : KvoSource() {

    /**
     * The annotation name and the list's own name come from one constant, so both refer to the
     * same key.
     */
    @KvoFieldAnnotation(name = kvo_hagoFriendList)
    val hagoFriendList : KvoList<ListItemData> =
        KvoList(
            this,
            kvo_hagoFriendList
        )

    @KvoFieldAnnotation(name = kvo_contactList)
    val contactList : KvoList<ContactPersonItemData> =
        KvoList(
            this,
            kvo_contactList
        )

    companion object {
        const val kvo_hagoFriendList = "hago_friend_list"
        const val kvo_contactList = "contact_list"
    }
}
