/*
 * Defines the recharge-gift IM message, whose push payload has a nullable show flag and tip text;
 * msgInnerType tags it with kMsgInnerRechargeGift.
 */
package com.yy.im.chatim.data

import com.google.gson.annotations.SerializedName
import com.yy.hiyo.im.base.data.BaseContent
import com.yy.hiyo.im.base.data.BasePushPayLoad
import com.yy.hiyo.im.base.data.NewImData
import ikxd.msg.MsgInnerType

class GiftMsgData: NewImData<BaseContent, GiftMsgData.PushPayLoad>() {
    class PushPayLoad : BasePushPayLoad {
        //所有元素都需要有get set 方法
        @SerializedName("isShow")
        var isShow : Boolean? = false
        @SerializedName("tip")

        var tip : String? = ""

    }
    class GiftContent : BaseContent() {

    }

    override fun msgInnerType(): Int {
        return MsgInnerType.kMsgInnerRechargeGift.value
    }
}
