package com.yy.im.module.room.refactor.viewmodel

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.relation.base.IRelationService
import com.yy.im.chatim.IMViewModel

/** Whether the peer is a friend, for the page's reports: 1 friend, 2 not a friend, 0 not known yet. */
class FriendShipVM : IMViewModel() {
    private var mFriendShip = 0

    /** Reads the relation with [uid] kept by the relation service. */
    fun checkFriendShip(uid: Long) {
        // With no service or no local relation the state stays 0, so isFriend asks again next
        // time.
        val relation = ServiceManagerProxy.getService(IRelationService::class.java)?.getRelationLocal(uid) ?: return
        mFriendShip = if (relation.isFriend) 1 else 2
    }

    fun isFriend(): Int {
        // Looked up lazily, and only until known. A non-positive target uid always reads 0.
        if (mFriendShip == 0 && mTargetUid > 0) {
            checkFriendShip(mTargetUid)
        }
        return mFriendShip
    }
}
