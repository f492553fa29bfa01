/*
 * Runs on demand to build a PK message from the given game model and send it through ImService's
 * old IM HTTP sender.
 */
package com.yy.im.module.room.refactor.game

import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.im.ImDataFactory
import com.yy.hiyo.im.ImService

internal class PkGameImPkResRunnable  constructor(private val model: GameMessageModel) : Runnable {

    override fun run() {
        // The send only happens when a message is built and the service chain resolves. No
        // callback observes the result.
        ImDataFactory.sendPkMsg(model)?.let {
            ServiceManagerProxy.getServiceManager()?.getService(ImService::class.java)?.sendService?.sendOldIMHttpMsg(it,
                    null)
        }
    }
}
