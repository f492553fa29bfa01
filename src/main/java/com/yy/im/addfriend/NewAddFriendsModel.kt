/*
 * Sends an empty GetConcatRedPointReq over RPC. On a success code it passes the four counts from
 * the response to the callback as a new FriendRedPointBean.
 */
package com.yy.im.addfriend

import com.yy.base.logger.MLog
import com.yy.hiyo.im.base.FriendRedPointBean
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.SimpleProtoCallback
import net.ihago.base.srv.addrlist.GetConcatRedPointReq
import net.ihago.base.srv.addrlist.GetConcatRedPointRsp

class NewAddFriendsModel {

    companion object {
        private const val TAG = "NewAddFriendDetailModel"
    }


    fun getConcatRedPoint(callback: IFriendRedPointCallback) {
        val req = GetConcatRedPointReq.Builder().build()
        ProtoManager.getInstance().sendRpc(req, object : SimpleProtoCallback<GetConcatRedPointRsp>("GetConcatRedPointRsp") {
            override fun onResponse(data: GetConcatRedPointRsp, code: Long, msg: String?) {
                super.onResponse(data, code, msg)
                MLog.info(TAG, "onResponse msg=$msg, code=$code")
                // Failure codes and onError only log. The callback is never called in those cases,
                // so callers keep whatever counts they already had.
                if (ProtoManager.isSuccessCode(code)) {
                    callback.onFriendRedPoint(FriendRedPointBean(data.all_count, data.phone_count, data.fb_count, data.zalo_count))
                }
            }

            override fun onError(reason: String?, code: Int) {
                super.onError(reason, code)
                MLog.info(TAG, "onError reason=$reason, code=$code")
            }

        })
    }

}
