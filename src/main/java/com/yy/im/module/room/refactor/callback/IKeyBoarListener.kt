package com.yy.im.module.room.refactor.callback

/** Hears the soft keyboard of the chat page open or close. */
interface IKeyBoarListener {
    /**
     * Called for both opening and closing; [isShowing] tells which.
     */
    fun onShow(isShowing: Boolean, keyboardHeight: Int)
}
