/*
 * Each call returns a new first-page request for up to 20 items.
 */
package com.yy.im.findfriend.v2

import com.yy.hiyo.proto.ProtoManager

object ContactPageProvider: () -> ProtoManager.Page {
    override fun invoke(): ProtoManager.Page = ProtoManager.Page().apply {
        total = 0
        limit = 20
        offset = 0
        snap = 0
    }
}
