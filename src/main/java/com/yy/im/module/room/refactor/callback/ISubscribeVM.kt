package com.yy.im.module.room.refactor.callback

import com.yy.hiyo.relation.base.data.RelationInfo

/** What the follow bar of the chat page reports to its view model. */
interface ISubscribeVM {
    /** The follow button was tapped and the follow went through; [isReport] reports the click. */
    fun onFollowClick(isReport: Boolean)

    /** The relation with a user changed. */
    fun updateFollowLayout(status: RelationInfo)

    /** The follow button was tapped. */
    fun subscribeBtnClick()
}
