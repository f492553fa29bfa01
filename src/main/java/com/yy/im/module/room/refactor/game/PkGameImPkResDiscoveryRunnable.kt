/*
 * Runs on demand to build a PK message from the game model and send it over the old IM HTTP path
 * with no result callback.
 */
package com.yy.im.module.room.refactor.game

import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.im.ImDataFactory
import com.yy.hiyo.im.ImService

internal class PkGameImPkResDiscoveryRunnable  constructor(private val model: GameMessageModel,
                                                           private val isFromDiscoveryPage: Boolean) : Runnable {

    override fun run() {
        // The discovery-page flag goes only into message building. If no message is built or
        // ImService is missing, the send is skipped.
        ImDataFactory.sendPkMsg(model, isFromDiscoveryPage)?.let {
            ServiceManagerProxy.getServiceManager()?.getService(ImService::class.java)?.sendService?.sendOldIMHttpMsg(it,
                    null)
        }
    }
}
