/*
 * Sends one analytics event per add-friends action, all under a single event id and told apart by
 * their function_id value. Each public method builds its event through report and hands it to
 * HiidoStatis at once. The page-show events add extra fields.
 */
package com.yy.im.addfriend.hiido

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/** Analytics of the add-friends pages. */
object AddFriendReporter {
    private const val EVENT_ID = "20023781"

    private fun report(functionId: String): HiidoEvent {
        return HiidoEvent.obtain().eventId(EVENT_ID).put("function_id", functionId)
    }

    fun reportUpperRightCornerClick() {
        HiidoStatis.reportEvent(report("add_friend_click"))
    }

    fun reportMobileContactsClick() {
        HiidoStatis.reportEvent(report("add_friend_contacts_click"))
    }

    fun reportFacebookClick() {
        HiidoStatis.reportEvent(report("add_friend_fb_click"))
    }

    fun reportZaloClick() {
        HiidoStatis.reportEvent(report("add_friend_zalo_click"))
    }

    /**
     * Each permission flag is sent as "1" or "0". For example, contacts granted with Facebook and
     * Zalo not granted gives contacts_auth 1, fb_auth 0 and zalo_auth 0.
     */
    fun reportAddNewFriendsPageShow(contact: Boolean, facebook: Boolean, zalo: Boolean, source: Int) {
        HiidoStatis.reportEvent(
            report("add_friend_pg_show")
                .put("contacts_auth", if (contact) "1" else "0")
                .put("fb_auth", if (facebook) "1" else "0")
                .put("zalo_auth", if (zalo) "1" else "0")
                .put("source", source.toString())
        )
    }

    fun reportContractsPageShow(friendCount: Int) {
        HiidoStatis.reportEvent(report("add_book_show").put("friend_num", friendCount.toString()))
    }
}
