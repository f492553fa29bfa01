package com.yy.im.module.room.holder

/** The peer's game invite (message type 19): the invite receive holder. */
typealias ChatGameInviteNewReceiveHolder = ChatGameInviteReceiveHolder
