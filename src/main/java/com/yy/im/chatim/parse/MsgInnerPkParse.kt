/*
 * Returns a new, empty PKMsgData to BaseImParse each time build is called.
 */
package com.yy.im.chatim.parse

import com.yy.hiyo.im.base.data.PKMsgData
import com.yy.im.chatim.BaseImParse

class MsgInnerPkParse : BaseImParse<PKMsgData.PkMsgContent,PKMsgData.PushPayLoad,PKMsgData>() {
    override fun build(): PKMsgData {
        return PKMsgData()
    }
}
