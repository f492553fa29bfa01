package com.yy.im.oas.data.msg

/**
 * A message of an official account as the account window shows it.
 */
interface IMsgStyle {
    /** Whether the row shows its time above the message. */
    val showTime: Boolean

    /** Time of the message in ms. */
    val ts: Long

    /** Extra payload of the row, e.g. the GameInfo of a game account (download button). */
    val extend: Any?

    /** Id of the message, for reports. */
    val msgId: String

    /** Where a tap on the message leads, empty for nowhere. */
    val jumpUrl: String
}
