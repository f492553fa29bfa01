/*
 * Fetches a game id for another user's uid from the server through one RPC, and passes it to the
 * caller's callback only when the response carries a success code.
 */
package com.yy.im.module.whohasseenme

import com.yy.appbase.callback.ICommonCallback
import com.yy.base.logger.MLog
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import net.ihago.base.api.accessrecords.GetPkGameInfoReq
import net.ihago.base.api.accessrecords.GetPkGameInfoRsp

object RecommendGameModel {

    private const val TAG = "RecommendGameModel"

    fun getRecommendGame(otherUid:Long, callback:ICommonCallback<String>) {

        val req = GetPkGameInfoReq.Builder().pk_uid(otherUid).build()
        ProtoManager.getInstance().sendRpc(req,object : IProtoCallback<GetPkGameInfoRsp>(){
            // Returning false here and in retryWhenError declines any retry, so the request ends
            // after its first failure.
            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                MLog.error(TAG, "getRecommendGame timeout")
                return false
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                MLog.error(TAG, "getRecommendGame error.reason:" + reason)
                return false
            }

            override fun onResponse(message: GetPkGameInfoRsp, code: Long, msg: String?) {
                MLog.debug(TAG, "getRecommendGame response,code:" + code)
                // On a non-success code, a timeout or an error, onSuccess is not called and the
                // callback receives nothing.
                if (ProtoManager.isSuccessCode(code)) {
                    callback.onSuccess(message.game_id)
                }
            }
        })
    }

}
