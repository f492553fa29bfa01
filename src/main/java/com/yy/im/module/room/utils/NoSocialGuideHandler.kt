package com.yy.im.module.room.utils

/**
 * The guide shown to a user who may not yet chat freely with the peer (greeting and sticker rows).
 */
class NoSocialGuideHandler {

    /**
     * One guide event for the report: 1 hi button shown, 2 hi clicked, 3 stickers shown,
     * 4 sticker clicked, 5 stickers closed; index and key tell which preset was picked.
     */
    data class NoSocialReport(val event: Int, val toUid: Long, val index: Int?, val key: String?)
}
