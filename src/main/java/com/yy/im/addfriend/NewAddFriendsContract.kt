package com.yy.im.addfriend

import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.im.base.FriendRedPointBean

/** The new "Add friends" page: three ways to find friends (contacts, Facebook, Zalo). */
interface NewAddFriendsContract {

    interface INewAddFriendsPresenter {
        /**
         * The page calls setView, setDialogLinkManager and setSource in that order, once its rows
         * exist.
         */
        fun setView(view: INewAddFriendsView)

        /** 1 contacts, 2 Facebook, 3 Zalo. */
        fun clickFriendType(type: Int)

        /**
         * The result arrives through the view's setFriendRedPoint.
         */
        fun getConcatRedPoint()

        fun setDialogLinkManager(dialogLinkManager: DialogLinkManager)

        fun setSource(source: Int)

        /** The page is gone. */
        fun onDetach()
    }

    interface INewAddFriendsView {
        /**
         * Counts above 0 are shown; the rest are hidden.
         */
        fun setFriendRedPoint(bean: FriendRedPointBean)
    }
}
