package com.yy.im.oas.data.msg

/**
 * A message of an official account with a cover picture: title, button and the picture's url.
 */
data class MsgImgText(
    val title: String,
    val button: String,
    val imgUrl: String,
    override val ts: Long,
    override val showTime: Boolean,
    override val extend: Any?,
    override val msgId: String,
    override val jumpUrl: String
) : IMsgStyle
