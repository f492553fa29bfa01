/*
 * Supplies the chat tab. Its page is not built here; it is taken from the chat session controller,
 * which is fetched through a synchronous MsgDispatcher request.
 */
package com.yy.im.ui.window.chattab.tab

import android.content.Context
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.IChatSessionController
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.im.base.data.BaseTab
import com.yy.hiyo.im.base.data.ITabPageView
import com.yy.im.R
import kotlin.TypeCastException

class ChatTab : BaseTab() {

    override val defaultIconRes = R.drawable.im_icon_tab_item_chat
    override val type = BaseTab.Type.CHAT

    /**
     * Throws a TypeCastException if the reply is not an IChatSessionController or its chatPageView
     * is null.
     */
    override fun createPageView(context: Context): ITabPageView {
        return (MsgDispatcher.getInstance().sendMessageSync(ImBaseMsgDef.GET_CHAT_SESSION_PAGE_CONTROLLER)
                as? IChatSessionController).run {
            (this?.chatPageView ?: throw TypeCastException("null cannot be cast to non-null type com.yy.hiyo.im.base.data.ITabPageView")) as ITabPageView
        }

    }
}
