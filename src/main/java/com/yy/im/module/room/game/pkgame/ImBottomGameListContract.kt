package com.yy.im.module.room.game.pkgame

import com.yy.hiyo.game.base.bean.GameInfo

/** The 1v1 game list and its presenter. */
interface ImBottomGameListContract {
    interface IView {
        /**
         * Replaces the shown games with list, in its order.
         */
        fun updateGameList(list: List<GameInfo>)
    }

    interface IPresenter {
        /** Loads the games to show (recommended for the peer, else all IM games). */
        fun requestGameData()
    }
}
