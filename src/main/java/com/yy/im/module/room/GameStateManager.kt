package com.yy.im.module.room

/**
 * The result of the last game played with a chat peer, kept until the chat shows its cards:
 * the state (win, lose, draw; -1 none), both scores and the players (uids as text).
 */
object GameStateManager {
    var mMyScore = 0
    var mFriendScore = 0
    /**
     * -1 means no result is kept.
     */
    private var mState = -1
    private var mMyUid = 0L
    private var mTargetUid = 0L
    private val mFriends = mutableListOf<String>()

    /** Keeps the result of a game between [myUid] and [targetUid]. */
    fun setGameResult(myUid: Long, targetUid: Long, state: Int, myScore: Int, friendScore: Int, players: List<String>) {
        mMyUid = myUid
        mTargetUid = targetUid
        mState = state
        mMyScore = myScore
        mFriendScore = friendScore
        mFriends.clear()
        // The player ids are copied, so later changes to the caller's list do not reach here.
        mFriends.addAll(players)
    }

    /** The kept state when it is of this pair of users, else -1. */
    fun getGameState(myUid: Long, targetUid: Long): Int =
        if (myUid == mMyUid && targetUid == mTargetUid) mState else -1

    /**
     * Returns the live list, which later setGameResult or resetState calls change.
     */
    fun getFriends(): List<String> = mFriends

    fun resetState() {
        mState = -1
        mMyScore = 0
        mFriendScore = 0
        mMyUid = 0
        mTargetUid = 0
        mFriends.clear()
    }
}
