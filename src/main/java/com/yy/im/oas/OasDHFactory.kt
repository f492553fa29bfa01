package com.yy.im.oas

import com.yy.im.R
import com.yy.im.oas.data.msg.MsgImgText
import com.yy.im.oas.data.msg.MsgText
import com.yy.im.oas.ui.holder.MsgImgTextHolder
import com.yy.im.oas.ui.holder.MsgTextHolder

/**
 * The message rows an official-account window knows: each message class with its row.
 */
class OasDHFactory {
    /**
     * One entry per message class. The linked set keeps the order in which the rows are declared.
     */
    val set: Set<DVMap<*, *>> = linkedSetOf(
        DVMap(MsgText::class.java, R.layout.layout_oas_msg_text) { v, cb -> MsgTextHolder(v, cb) },
        DVMap(MsgImgText::class.java, R.layout.layout_oas_msg_img_text) { v, cb -> MsgImgTextHolder(v, cb) }
    )
}
