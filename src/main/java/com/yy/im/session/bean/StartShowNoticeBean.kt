package com.yy.im.session.bean

/**
 * A followed anchor started a show: the anchor's nick and the start time in seconds.
 */
data class StartShowNoticeBean(val nick: String, val ts: Long)
