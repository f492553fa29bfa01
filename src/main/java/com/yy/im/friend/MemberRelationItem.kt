/*
 * Holds one user row for relation lists. Only userOnlineStatus and channelInfo can change. Because
 * channelInfo is outside the constructor, equals, hashCode and copy ignore it.
 */
package com.yy.im.friend

import com.yy.appbase.data.UserOnlineDBBean
import com.yy.appbase.recommend.bean.ChannelBase

data class MemberRelationItem(
    val uid: Long,
    val nick: String,
    val avatar: String,
    val sex: Int,
    val birthday: String,
    val city: String,
    val ts: Long,
    val isNew: Boolean,
    val age: Int,
    val userFrom: Int,
    var userOnlineStatus: UserOnlineDBBean?) {
    var channelInfo: ChannelBase? = null
}
