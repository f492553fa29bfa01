package com.yy.im.module.room.holder

/** My game invite (message type 19): the invite send holder. */
typealias ChatGameInviteNewSendHolder = ChatGameInviteSendHolder
