/*
 * Like the contact page provider, each call returns a new 20-item first-page request.
 */
package com.yy.im.findfriend.v2

import com.yy.hiyo.proto.ProtoManager

object RecommendFriendPageProvider: () -> ProtoManager.Page {
    override fun invoke(): ProtoManager.Page = ProtoManager.Page().apply {
        total = 0
        limit = 20
        offset = 0
        snap = 0
    }
}
