package com.yy.im.module.room.callback

/** Hears that the user picked a game mode and the invite may go. */
interface IModeSelectInviteCallback {
    /**
     * Called after a mode is picked, so the invite can now be sent.
     */
    fun sendInviteSucceed()
}
