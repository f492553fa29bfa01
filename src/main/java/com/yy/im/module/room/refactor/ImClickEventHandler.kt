/*
 * Receives the event callbacks of the chat list's rows. Most calls are forwarded to view models
 * reached through IMContext (gameVM, imMsgVm, hiidoReportVM, imOutOfLineVM) or to app services
 * (URI, room, game info). A long press builds a PopupMenu whose items depend on the row, and only
 * the latest menu is kept. A content click answers a received game invite before it considers the
 * row's jump link.
 */
package com.yy.im.module.room.refactor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.holder.IMsgItemEventHandler
import com.yy.im.module.room.utils.ChatMessageEventHandler
import com.yy.im.module.room.utils.NoSocialGuideHandler

/** Handles the clicks of the one-to-one chat page's rows and title. */
class ImClickEventHandler(private val context: IMContext) : IMsgItemEventHandler {
    /**
     * The menu now open, if any; each long press closes it and replaces it.
     */
    private var mPopup: PopupMenu? = null

    /** Opens the user's profile; [source] tells the profile page where from. */
    override fun onUserAvatarClick(uid: Long, source: Int) {
        // A uid of zero or below opens no profile.
        if (uid <= 0) return
        val bean = ProfileReportBean()
        bean.uid = uid
        bean.showSource = ProfileReportBean.ShowSource.getChat()
        bean.source = source
        MsgDispatcher.getInstance().sendMessage(UserMsgDef.OPEN_WINDOW_NEW_PROFILE, -1, -1, bean)
    }

    /** Closes the message menu if one is open. */
    fun onPopDismiss() {
        mPopup?.dismiss()
        mPopup = null
    }

    /** The message menu: copy (text messages) and delete. */
    override fun onChatMessageItemLongClick(data: ChatMessageData, view: View) {
        val bean = data.message ?: return
        // Closes any earlier menu first, so at most one menu is shown.
        onPopDismiss()
        val popup = PopupMenu(view.context, view)
        // Only rows whose contentType is 1 get Copy.
        if (bean.contentType == 1) {
            popup.menu.add(0, MENU_COPY, 0, android.R.string.copy)
        }
        // The invite is looked up once and captured by the listener, so invite!! in the Refuse
        // branch runs only when the Refuse item was added.
        val invite = context.gameVM.receivedInvite(bean)
        if (invite != null) {
            popup.menu.add(0, MENU_REFUSE, 0, R.string.im_game_invite_refuse)
        }
        // Order 1, against 0 for the others, puts Delete last.
        popup.menu.add(0, MENU_DELETE, 1, R.string.im_delete)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // A null content is copied as an empty string.
                MENU_COPY -> copy(view.context, bean.content)
                MENU_REFUSE -> context.gameVM.answerInvite(invite!!, false)
                MENU_DELETE -> context.imMsgVm.deleteDBMsg(bean)
            }
            // Returning true marks every menu click as handled.
            true
        }
        mPopup = popup
        popup.show()
    }

    private fun copy(ctx: Context, text: String?) {
        // If the clipboard service is missing or of another type, nothing is copied.
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("im", text ?: ""))
    }

    /** Accepts the peer's game invite, or opens the message's link. */
    override fun onContentClick(view: View, data: ChatMessageData) {
        // A row with no message gives a null invite and falls through to the link.
        val invite = data.message?.let { context.gameVM.receivedInvite(it) }
        // Accepting returns early, so an invite row's jump link is never opened by this click.
        if (invite != null) {
            context.gameVM.answerInvite(invite, true)
            return
        }
        val url = data.message?.jumpUrl
        // A null or empty link does nothing.
        if (!url.isNullOrEmpty()) {
            ServiceManagerProxy.getService(IYYUriService::class.java)?.handleUriString(url)
        }
    }

    override fun onImageClick(view: View, data: ChatMessageData) {
        ChatMessageEventHandler.onChatMessageImageClick(view, data)
    }

    override fun jumpPostDetail(postId: String) = ChatMessageEventHandler.jumpPostDetail(postId)

    /** Enters the voice room the peer invited to. */
    override fun onVoiceRoomInviteClick(roomId: String?, pwdToken: String?, fromPush: Boolean, name: String?,
                                        inviterUid: Long, roomSource: String?) {
        // An empty room id enters no room.
        if (roomId.isNullOrEmpty()) return
        val param = EnterParam.of(roomId).pwdToken(pwdToken).entry(6).showTipsUis(inviterUid).isInvited(true).build()
        ServiceManagerProxy.getService(IRoomService::class.java)?.enterRoom(param)
    }

    override fun onVoiceRoomInviteLongClick(view: View, data: ChatMessageData) {
        // Voice-room invite rows get the same menu as any other row.
        onChatMessageItemLongClick(data, view)
    }

    override fun reportNoSocialEvent(report: NoSocialGuideHandler.NoSocialReport) {
        context.hiidoReportVM.reportNoSocialEvent(report)
    }

    override fun sendImgMsg(localPath: String?, url: String, tag: String, toUid: Long, avatar: String?, nick: String?,
                            width: Int, height: Int, gifFrom: Int, tinyGif: String?, emojiType: Int) {
        // A null nick or tinyGif is passed on as an empty string.
        context.imMsgVm.sendImgMsg(localPath, url, tag, toUid, avatar, nick ?: "", width, height, gifFrom,
            tinyGif ?: "", emojiType, 0)
    }

    override fun onGoSettingClick() {
        ServiceManagerProxy.getService(IYYUriService::class.java)?.handleUriString(URI_MATCH_GENDER)
    }

    override fun onBlock() {
        context.imOutOfLineVM.onBlock()
    }

    override fun onReportOutOfLine(data: ChatMessageData, position: Int) {
        context.imOutOfLineVM.onReportOutOfLine(data, position)
    }

    override fun onNoMoreNotice() {
        context.imOutOfLineVM.onNoMoreNotice()
    }

    override fun onClickGameInvitePrecipitationMsg(gameId: String?, source: Int) {
        // An empty game id, a missing game service or an unknown game sends nothing; otherwise
        // gameVM.sendInvite runs, and it skips the call while an earlier invite is still pending.
        if (gameId.isNullOrEmpty()) return
        val game = ServiceManagerProxy.getService(IGameInfoService::class.java)
            ?.getGameInfoByGid(gameId) ?: return
        context.gameVM.sendInvite(game)
    }

    companion object {
        /**
         * The menu item ids must stay distinct, since the menu click listener tells items apart by
         * id.
         */
        private const val MENU_COPY = 1
        private const val MENU_DELETE = 2
        private const val MENU_REFUSE = 3
        private const val URI_MATCH_GENDER = "app://setting/matchGender"
    }
}
