package com.yy.im.oas.data.msg

/**
 * A text message of an official account: title, text and an action button.
 */
data class MsgText(
    val title: String,
    val content: String,
    val button: String,
    override val ts: Long,
    override val showTime: Boolean,
    override val extend: Any?,
    override val msgId: String,
    override val jumpUrl: String
) : IMsgStyle
