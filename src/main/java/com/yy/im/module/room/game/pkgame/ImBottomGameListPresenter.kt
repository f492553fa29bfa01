/*
 * Gets the games shown in the bottom game list of an IM chat and passes them to the view. Games
 * recommended for the current chat peer come first, and the general IM game list is used when
 * there are none. The view is updated only when the result is non-empty.
 */
package com.yy.im.module.room.game.pkgame

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.im.ImService
import com.yy.hiyo.im.base.ImRecommendGameInfoManager

public class ImBottomGameListPresenter constructor(iView: ImBottomGameListContract.IView) : ImBottomGameListContract.IPresenter {
    private val iView: ImBottomGameListContract.IView = iView

    override fun requestGameData() {
        val targetUid = ServiceManagerProxy.getService(ImService::class.java).getCurrChatUid()
        var list: MutableList<GameInfo>? = ImRecommendGameInfoManager.getImRecommendGameInfoList(targetUid)
        // Null and empty results both fall back to the general list, so a peer with zero
        // recommendations is treated like a peer with none.
        if (list == null || list.size == 0) {
            list = ServiceManagerProxy.getService(IGameInfoService::class.java).getIMGameInfoList()
        } else {
            MLog.info("ImBottomGameListPresenter", "imRecommendGameInfoList");
        }
        // The fallback can also be null or empty, and then the view keeps whatever list it already
        // showed.
        if (list == null || list.isEmpty()) {
            MLog.info("ImBottomGameListPresenter", "requestGameData is null");
        } else {
            MLog.info("ImBottomGameListPresenter", "onImGameInfoGet,[list:$list");
            this.iView.updateGameList(list);
        }
    }


}
