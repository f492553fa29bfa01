package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.share.base.BaseShareChannel

// The rows of the find-friends (V2) list, one class per row type.

/** A user row; the flags tell where the user is my friend. */
sealed class BaseNormalUserItemData(
    val uid: Long,
    val avatar: String,
    val nick: String,
    val desc: String,
    val online: Boolean,
    val hagoFriend: Boolean,
    val contactFriend: Boolean,
    val facebookFriend: Boolean,
    val zaloFriend: Boolean
) : ListItemData {
    /** A user I follow: the row offers to play (chat). */
    class FollowingUserItemData(
        uid: Long, avatar: String, nick: String, desc: String, online: Boolean,
        hagoFriend: Boolean, contactFriend: Boolean, facebookFriend: Boolean, zaloFriend: Boolean
    ) : BaseNormalUserItemData(uid, avatar, nick, desc, online, hagoFriend, contactFriend, facebookFriend, zaloFriend)

    /** A user I do not follow yet: the row offers to follow. */
    class UnfollowUserItemData(
        uid: Long, avatar: String, nick: String, desc: String, online: Boolean,
        hagoFriend: Boolean, contactFriend: Boolean, facebookFriend: Boolean, zaloFriend: Boolean
    ) : BaseNormalUserItemData(uid, avatar, nick, desc, online, hagoFriend, contactFriend, facebookFriend, zaloFriend)
}

/** A user who is playing the game gid now. */
sealed class BaseGameItemData(
    val uid: Long,
    val avatar: String,
    val nick: String,
    val gid: String,
    val hagoFriend: Boolean,
    val contactFriend: Boolean,
    val facebookFriend: Boolean,
    val zaloFriend: Boolean
) : ListItemData {
    /**
     * Which subclass is built decides the row: the window registers a different binder for each,
     * so both share these fields but not a layout.
     */
    class FollowingUserGameItemData(
        uid: Long, avatar: String, nick: String, gid: String,
        hagoFriend: Boolean, contactFriend: Boolean, facebookFriend: Boolean, zaloFriend: Boolean
    ) : BaseGameItemData(uid, avatar, nick, gid, hagoFriend, contactFriend, facebookFriend, zaloFriend)

    /**
     * The same fields as the following variant. Only the class differs, and it selects
     * UnfollowUserGameViewHolder.
     */
    class UnfollowUserGameItemData(
        uid: Long, avatar: String, nick: String, gid: String,
        hagoFriend: Boolean, contactFriend: Boolean, facebookFriend: Boolean, zaloFriend: Boolean
    ) : BaseGameItemData(uid, avatar, nick, gid, hagoFriend, contactFriend, facebookFriend, zaloFriend)
}

/** A user who is in the channel cid now; plugin is the channel's play (e.g. "radio_video" or a game id). */
sealed class BaseChannelItemData(
    val uid: Long,
    val avatar: String,
    val nick: String,
    val cid: String,
    val cidName: String,
    val plugin: String,
    val hagoFriend: Boolean,
    val contactFriend: Boolean,
    val facebookFriend: Boolean,
    val zaloFriend: Boolean
) : ListItemData {
    /**
     * As with game rows, the class tells followed from not followed. Moving a user between them
     * means building a new item of the other class.
     */
    class FollowingUserChannelItemData(
        uid: Long, avatar: String, nick: String, cid: String, cidName: String, plugin: String,
        hagoFriend: Boolean, contactFriend: Boolean, facebookFriend: Boolean, zaloFriend: Boolean
    ) : BaseChannelItemData(uid, avatar, nick, cid, cidName, plugin, hagoFriend, contactFriend, facebookFriend, zaloFriend)

    /**
     * Arguments must stay in the base constructor's order, with all four friend flags passed
     * through unchanged.
     */
    class UnfollowUserChannelItemData(
        uid: Long, avatar: String, nick: String, cid: String, cidName: String, plugin: String,
        hagoFriend: Boolean, contactFriend: Boolean, facebookFriend: Boolean, zaloFriend: Boolean
    ) : BaseChannelItemData(uid, avatar, nick, cid, cidName, plugin, hagoFriend, contactFriend, facebookFriend, zaloFriend)
}

/** A phone contact who is not on the app yet: tapping invites them by SMS. */
class ContactPersonItemData(val nickName: String?, val phoneNumber: String, val avatarBackground: Int)

/** A user recommended to me, with the reason. */
class RecommendFriendItemData(
    val uid: Long,
    val avatar: String,
    val nick: String,
    val desc: String,
    val online: Boolean
)

/** Shown with no permission and no friends: asks for the contacts / Facebook / Zalo permission. */
class GuideAuthorizeItemData(val showFacebookPermission: Boolean, val showZaloPermission: Boolean)

/** Shown with no friends found: buttons for the permissions still missing and a share link. */
class NoHagoFriendItemData(
    val showContactPermission: Boolean,
    val showFbPermission: Boolean,
    val showZaloPermission: Boolean
)

/** The strip of buttons for the permissions still missing, above the friends. */
class SlidableAuthItemData(
    val showContactPermission: Boolean,
    val showFacebookPermission: Boolean,
    val showZaloPermission: Boolean
)

/** The share channels to invite friends through. */
class ShareChannelItemData(val channels: List<BaseShareChannel>, val hasFriends: Boolean)

/** A section title. */
class TitleItemData(val title: String)

/** The search box row. */
class SearchFriendItemData

/** A divider row. */
class DividerItemData

/** The "share a link" row. */
class ShareLinkItemData
