package com.yy.im.chatim

import com.yy.hiyo.im.base.data.IIMdata

/** Hears the chat page's message list: the first load (or a history page) and each new message. */
interface IMsgRecvListener {
    /** A new message [msg] was added to [imList]; a listener may add local rows to [imList]. */
    fun onRecvMsgItem(imList: MutableList<IIMdata>, msg: IIMdata) {}

    /** [imList] was loaded; [init] is true for the first load of the page. */
    fun onRecvMsgList(imList: MutableList<IIMdata>, init: Boolean) {}
}
