/*
 * Runs on demand to build a PK message from the given game model and send it over the old IM HTTP
 * path with no result callback.
 */
package com.yy.im.module.room.refactor.game

import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.im.ImDataFactory
import com.yy.hiyo.im.ImService

internal class PkAcceptResRunnable  constructor(private val model: GameMessageModel) : Runnable {

    override fun run() {
        // If no message is built or the service is unavailable, nothing is sent and no error is
        // raised.
        ImDataFactory.sendPkMsg(model)?.let {
            ServiceManagerProxy.getServiceManager()?.getService(ImService::class.java)?.sendService?.sendOldIMHttpMsg(it,
                    null)
        }

    }
}
