package com.yy.im.chatim.ui

/** The chat page's holder for each message type: the mapping kept in ChatMessageClassLinker. */
internal typealias RegHolderClassLinker = ChatMessageClassLinker<Any>
