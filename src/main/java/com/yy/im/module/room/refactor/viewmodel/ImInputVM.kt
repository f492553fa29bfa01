/*
 * Drives the chat input bar: ImInputVM attaches itself to an InputLayout as its interceptor,
 * callback, page-select, emoticon and game-operate listener, and turns the layout's events into
 * calls on sibling view models reached through mvpContext (sending, public screen scrolling, the
 * empty-view click overlay, recording, reporting and game invites). Panel visibility is
 * coordinated through shared state: the keyboard listener records mIsKeyboardShowing, which the
 * emoticon-show callback reads, and a click on the empty view closes every bottom panel. initView
 * has to run before the panel and send helpers can touch the UI, because each goes through the
 * nullable mInputLayout and skips its layout calls while it is null. Emoji, GIF and custom-emoji
 * picks become image or interactive messages to mTargetUid, and album picks are uploaded and
 * registered as custom emojis by the nested CustomCameraCallback.
 */
package com.yy.im.module.room.refactor.viewmodel

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.yy.appbase.AppbaseMsgDef.CustomEmojiDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.ICreateEmojiCallback
import com.yy.appbase.service.ICustomEmojiService
import com.yy.appbase.service.IEmojiListCallback
import com.yy.appbase.service.IFeatchEmojiListCallback
import com.yy.appbase.service.IHomePlanService
import com.yy.appbase.service.IUserAgeLevelService
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnCameraCallbak
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.FP
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.SingleToastUtil
import com.yy.base.utils.ToastUtils
import com.yy.base.utils.network.NetworkUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.camera.base.ICameraService
import com.yy.hiyo.emotion.base.EmoticonHelper
import com.yy.hiyo.emotion.base.EmoticonViewHandler.EmoticonHandlerCallback
import com.yy.hiyo.emotion.base.container.page.IPageSelectListener
import com.yy.hiyo.emotion.base.container.page.PageEntity
import com.yy.hiyo.emotion.base.emoji.EmojiManager
import com.yy.hiyo.emotion.base.gif.bean.GifSet
import com.yy.hiyo.emotion.base.hotemoji.HotEmojiItem
import com.yy.hiyo.game.base.bean.BasicGameInfo
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.teamgame.TeamModeHelper
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.ImImageUploader
import com.yy.hiyo.im.base.ImImageUploader.IImageUpload
import com.yy.hiyo.login.base.utils.GuestLoginUtils
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.blacklist.IBlacklistService
import com.yy.hiyo.voice.base.offlinevoice.IVoiceChatService
import com.yy.hiyo.voice.base.offlinevoice.VoiceScene
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.IMViewModel
import com.yy.im.gift.free.ImFreeGiftNotifyInfo
import com.yy.im.module.room.InputLayout
import com.yy.im.module.room.InputLayout.IInputInterceptor
import com.yy.im.module.room.InputLayout.IInputLayoutCallback
import com.yy.im.module.room.InteractiveEmojiViewManager
import com.yy.im.module.room.callback.IModeSelectInviteCallback
import com.yy.im.module.room.data.EmojiTypeData
import com.yy.im.module.room.data.InteractiveEmojiTypeHelper
import com.yy.im.module.room.game.pkgame.BottomGameTab.IGameOperateListener
import com.yy.im.module.room.refactor.callback.IKeyBoarListener
import com.yy.im.module.room.refactor.game.PkGameImPkResDiscoveryRunnable
import com.yy.im.module.room.refactor.game.PkGameImPkResRunnable
import com.yy.im.module.room.sticker.view.WhatsAppStickerPanel
import com.yy.im.module.room.utils.IMTrack
import net.ihago.im.srv.emoji.FavorItem
import net.ihago.im.srv.emoji.Source

/**
 * Implements the layout's interfaces itself, so one instance receives click and touch
 * interception, send, panel and game-tab events; its own state is limited to the layout reference,
 * the keyboard flag, the pre-fill fields and a cached camera callback.
 */
class ImInputVM : IMViewModel(),
    IInputInterceptor,
    IInputLayoutCallback,
    IPageSelectListener,
    EmoticonHandlerCallback,
    IGameOperateListener {
    /**
     * Null until initView. Every layout access uses a safe call, so methods called before initView
     * skip their layout work.
     */
    private var mInputLayout: InputLayout? = null
    /**
     * Written only by the keyboard listener; onEmoticonPanelShow reads it to decide whether to
     * show the click overlay.
     */
    private var mIsKeyboardShowing: Boolean = false
    /**
     * Limit on the raw input length, checked in sendMessage before emoji codes are expanded; the
     * too-long toast shows this number.
     */
    private val MAX_SEND_TEXT_SIZE = 1000

    /**
     * Registers this view model on the layout and its emoticon handler, makes a tap on the empty
     * view close the emoticon view, soft keyboard and game panel, subscribes to keyboard changes,
     * then sets the record button state. With a null layout the wiring is skipped, but the
     * keyboard listener is still added.
     */
    fun initView(inputlayout: InputLayout?) {
        mInputLayout = inputlayout
        mInputLayout?.apply {
            setInputInterceptor(this@ImInputVM)
            setInputLayoutCallback(this@ImInputVM)
            setPageSelectListener(this@ImInputVM)
            setGameInviteOperateListener(this@ImInputVM)
            getEmoticonHandler()?.addEmoticonHandlerCallback(this@ImInputVM)
            mvpContext.emptyViewVM.addClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mInputLayout?.let {
                        it.getEmoticonHandler()?.hideEmoticonView()
                        it.getEmoticonHandler()?.hideSoftKeyboard()
                        it.hideGameListPanel()
                    }
                }
            })
        }


        mvpContext.addKeyBoarListenerList(object : IKeyBoarListener {
            override fun onShow(
                isShowing: Boolean,
                keyboardHeight: Int
            ) {
                // Returning here also leaves mIsKeyboardShowing untouched, so the search keyboard
                // never affects the overlay decision in onEmoticonPanelShow.
                if (isGifSearchOpened()) {
                    //搜索键盘弹起，不处理
                    return
                }
                mIsKeyboardShowing = isShowing
                // Keeps the soft keyboard and the emoticon panel from being open together.
                if (isShowing) {
                    //关掉表情键盘
                    mInputLayout?.getEmoticonHandler()?.hideEmoticonView()
                }
                mInputLayout?.onKeyboardShown(isShowing)
            }
        })
        checkRecordValid()
    }

    fun showFaceRedNotify(isShow: Boolean) {
        mInputLayout?.showFaceRedNotify(isShow)
    }

    /**
     * Pre-fill state taken from the message bundle; -1 means no pre-fill. sendMessage compares the
     * sent text with mImText while mImMode is 1.
     */
    private var mImMode = -1
    private var mImText = ""

    override fun onInit(mvpContext: IMContext) {
        super.onInit(mvpContext)
        val msgBundle = mvpContext.mMsgBundle
        // Only mode 1 with non-empty text is applied; any other bundle leaves mImMode at -1, so
        // the pre-fill branch in sendMessage never fires.
        if (msgBundle.mode == 1 && !FP.empty(mvpContext.mMsgBundle.text)) {
            setImMode(mvpContext.mMsgBundle.mode, mvpContext.mMsgBundle.text)
        }
    }


    private fun setImMode(mode: Int, text: String) {
        mImMode = mode
        mImText = text
        // If the layout is not attached yet, only the fields are stored; nothing in initView
        // places the text into the input afterwards.
        if (mode == 1) {
            mInputLayout?.setText(text)
            mInputLayout?.showInputSoft()
        }
    }

    fun getRecordIconRect(): Rect? {
        return mInputLayout?.getRecordIconRect()
    }

    /**
     * Forwards the mic status unchanged to the layout.
     */
    fun onMicChanged(status: Int) {
        mInputLayout?.onMicChanged(status)
    }

    /**
     * Enables or disables the record button depending on whether the voice chat service accepts
     * the IM scene; skipped when no layout is attached.
     */
    private fun checkRecordValid() {
        if (mInputLayout == null) {
            return
        }
        val voiceService = serviceManager.getService(IVoiceChatService::class.java)
        if (voiceService.isVoiceValid(VoiceScene.IM)) {
            mInputLayout?.setRecordValid(true)
        } else {
            mInputLayout?.setRecordValid(false)
        }
    }

    /**
     * Releases the shared interactive-emoji manager, closes the keyboard and clears the input
     * callback; the other listeners set in initView are not cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
        InteractiveEmojiViewManager.INSTANCE.release()
        mInputLayout?.hideInputSoft()
        mInputLayout?.setInputLayoutCallback(null)
    }

    /**
     * Clears the sending indicator for the given game id on the game tab.
     */
    fun sendGameInviteFail(gameId: String?) {
        mInputLayout?.getGameListTab()?.setSendingInviteState(gameId, false)
    }

    /**
     * Back press is consumed by closing, in this order, the emoticon view, the game panel, then
     * any pending game invites; only when none applies is the draft saved and false returned so
     * the page can close. Example: game panel open, emoticon view hidden, so the second branch
     * runs and returns true without saving a draft.
     */
    fun onBackPressed(): Boolean {
        if (mInputLayout?.getEmoticonHandler()?.isEmoticonViewVisible == true) {
            mInputLayout?.getEmoticonHandler()?.hideEmoticonView()
            mvpContext.emptyViewVM.showViewClick(false)
            mvpContext.imPublicScreenVM.scrollChatRecyclerViewToBottom(false)
            return true
        } else if (mInputLayout?.isGamePanelVisible() == true) {
            mInputLayout?.hideGameListPanel()
            mvpContext.gameVM.hideGameIconGuide()
            mvpContext.imPublicScreenVM.scrollChatRecyclerViewToBottom(false)
            return true
        } else if (mvpContext.gameVM.stopAllGameInvite()) {
            return true;
        } else {
            saveDraft()
        }
        return false
    }

    /**
     * 根据当前页面状态显示游戏面板等
     */
    fun showBottomPanel(panelType: Int) {
        if (mInputLayout?.getEmoticonHandler()?.isEmoticonViewVisible == true) {
            MLog.info("IMViewModel", "showGamePanel error ,isEmoticonViewVisible is true")
            return //如果表情框开着，就不干别的
        }
        // Every panel type opens only while the layout reports STATE_NONE, so a request during any
        // other input state is ignored; type 3 opens the soft keyboard and any other value does
        // nothing.
        when (panelType) {
            // Type 1 opens the emoji panel; showGamePanel passes 2.
            1 -> if (mInputLayout != null && mInputLayout!!.getViewState() == InputLayout.STATE_NONE) {
                mvpContext.emptyViewVM.showViewClick(true)
                mInputLayout?.showEmojiPanel()
            }
            2 -> if (mInputLayout != null && mInputLayout!!.getViewState() == InputLayout.STATE_NONE) {
                mvpContext.emptyViewVM.showViewClick(true)
                // Opens at the tab index carried in the message bundle.
                mInputLayout?.showGameListPanel(mvpContext.mMsgBundle.selectedGameTabIndex)
            }
            3 -> if (mInputLayout != null && mInputLayout!!.getViewState() == InputLayout.STATE_NONE) {
                mvpContext.emptyViewVM.showViewClick(true)
                mInputLayout?.showInputSoft()
            }
            else -> {
            }
        }
    }

    fun showGamePanel() {
        showBottomPanel(2)
    }

    /**
     * Stores the input under the session id built from the logged-in uid and mTargetUid; a null
     * content skips saving, while empty content is still passed on.
     */
    fun saveDraft() {
        mInputLayout?.let {
            val content = it.getContent()
            if (content != null) {
                mvpContext.imPublicScreenVM
                    .saveDraft(
                        Utils.getSessionId(AccountUtil.getUid(), mTargetUid),
                        content
                    )
            }
        }
    }

    fun onShowFreeGift(info: ImFreeGiftNotifyInfo?) {
        // A null notify info is ignored.
        info?: return
        mInputLayout?.onShowFreeGift(info)
    }

    fun startDownloadGame(gameInfo: GameInfo) {
        mInputLayout?.getGameListTab()?.startDownloadGame(gameInfo)
    }

    fun isGifSearchOpened(): Boolean {
        return mInputLayout?.isGifSearchOpened() ?: false
    }

    fun getExtendInfo(): Map<String, Any?>? {
        return mInputLayout?.getGameListTab()?.getExtendInfo()
    }

    /**
     * Clears, rather than sets, the sending indicator for the game's gid.
     */
    fun setSendInviteState(gameInfo: GameInfo) {
        mInputLayout?.getGameListTab()?.setSendingInviteState(gameInfo.gid, false)
    }

    fun isEmoticonViewVisible(): Boolean = mInputLayout?.getEmoticonHandler()?.isEmoticonViewVisible ?: false

    /**
     * Returning true swallows the click. The guest guide check with argument 17 runs first; after
     * that, clicks on the face, photo, input or send controls are blocked with a toast whenever
     * canSendToMinor returns true.
     */
    override fun interceptInputClick(id: Int): Boolean {
        if (GuestLoginUtils.checkAndShowGuide(17)) {
            return true
        }
        if ((R.id.iv_face == id || R.id.iv_photo == id || R.id.et_input == id || R.id.iv_send == id)
            && canSendToMinor()
        ) {
            ToastUtils.showToast(mContext, R.string.tips_forbid_sendmsg_to_minor_new, Toast.LENGTH_SHORT)
            return true
        }
        return false
    }

    /**
     * Only the input field is checked. While canSendToMinor is true every touch action is
     * swallowed, which keeps the keyboard from opening, but the toast is shown only on ACTION_UP
     * so one tap gives one toast; event must be non-null in that case.
     */
    override fun interceptInputTouch(itemId: Int, event: MotionEvent?): Boolean {
        if (R.id.et_input == itemId) { //点击键盘
            if (GuestLoginUtils.checkAndShowGuide(17)) {
                return true
            }
            if (canSendToMinor()) {
                if (event!!.action == MotionEvent.ACTION_UP) { //不能再次拉起键盘
                    ToastUtils.showToast(mContext, R.string.tips_forbid_sendmsg_to_minor_new, Toast.LENGTH_SHORT)
                }
                return true
            }
        }
        return false
    }

    /**
     * Empty or null input is ignored. Text within the limit is sent with emoji codes expanded and
     * with the target's cached avatar and nick (either may be null), then the input is cleared;
     * longer text stays in the input. Example: 1000 characters are sent, 1001 show the too-long
     * toast.
     */
    override fun sendMessage(content: String?) {
        if (content.isNullOrEmpty()) {
            return
        }
        var targetInfo: UserInfoKS?
        targetInfo = ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(mTargetUid)
        if (content.length <= MAX_SEND_TEXT_SIZE) {
            mvpContext.imMsgVm.sendTextMsg(EmojiManager.getExtendExpressionString(content), mTargetUid, targetInfo?.avatar, targetInfo?.nick)
            mInputLayout?.setText("") //清空输入框
        } else {
            ToastUtils.showToast(
                mContext,
                ResourceUtils.getString(
                    R.string.chat_text_too_long_tips,
                    MAX_SEND_TEXT_SIZE
                ),
                Toast.LENGTH_SHORT
            )
        }
        // Runs whether or not the text was sent. Sending exactly the pre-filled text closes the
        // keyboard and opens the game list at tab 0; because empty input returns early, clearing
        // mImText makes this fire at most once.
        if (mImMode == 1 && content == mImText) {
            mInputLayout?.hideInputSoft()
            mInputLayout?.showGameListPanel(0)
            mImText = ""
        }
    }

    override fun clickGameIcon() {
        mvpContext.hiidoReportVM.gameClick()
        mvpContext.gameVM.hideGameIconGuide()
    }

    override fun clickCustomEmojiItem(item: FavorItem) {
        val source = item.source
        val picUrl = item.url
        val width = item.width
        val height = item.height
        sendEmojiItem(source, picUrl, width, height, 1)
    }

    /**
     * Sends a picked emoji as an image message: format is 1 for Tenor-sourced items and 0
     * otherwise, the url with the current time in milliseconds appended is the third argument so
     * repeated sends differ, and the url doubles as the thumbnail. emojiFrom is 1 from favourite
     * items and 2 from hot emojis.
     */
    private fun sendEmojiItem(source: Int, picUrl: String, width: Int, height: Int, emojiFrom: Int) {
        var format = if (source == Source.S_TENOR.value) 1 else 0
        val targetInfo = ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(mTargetUid)
        mvpContext.imMsgVm.sendImgMsg(
            "", picUrl, picUrl + System.currentTimeMillis(), mTargetUid, targetInfo?.avatar, targetInfo?.nick ?: "",
            width, height, format, picUrl, 1, emojiFrom
        )
    }

    /**
     * Same path as the FavorItem overload, tagged with emojiFrom 2.
     */
    override fun clickCustomEmojiItem(hotEmojiItem: HotEmojiItem) {
        hotEmojiItem.let {
            val source = it.source
            val picUrl = it.url
            val width = it.width
            val height = it.height
            sendEmojiItem(source, picUrl, width, height, 2)

        }
    }

    override fun onEditTextClick() {
        mvpContext.hiidoReportVM.onReportEvent("dialog_box")
        mvpContext.gameVM.hideGameIconGuide()
    }

    /**
     * Dispatches the open-edit-page message with argument 1, then reports the event.
     */
    override fun openEmojiEditPage() {
        MsgDispatcher.getInstance().sendMessage(CustomEmojiDef.OPEN_CUSTOM_EMOJI_EDIT_PAGE,1)
        IMTrack.reportOpenEmojiEditPage()
    }

    override fun getBigFacePage(context: Context?): View? = mvpContext.imBottomVM.getBigFacePage(context)

    /**
     * A null callback makes this a no-op; otherwise the service fetch is called with the flag
     * unchanged.
     */
    override fun fetchAllEmoji(withHago: Boolean, emojiListCallback: IFeatchEmojiListCallback?) {
        emojiListCallback?.let {
            serviceManager.getService(ICustomEmojiService::class.java).fetchAllEmoji(withHago, emojiListCallback)
        }
    }

    /**
     * The click overlay follows the game panel's visibility.
     */
    override fun onGamePanelShowOrHide(isShow: Boolean) {
        mvpContext.emptyViewVM.showViewClick(isShow)
        mvpContext.imPublicScreenVM.scrollChatRecyclerViewToBottom(false)
    }

    override fun hasCustomEmoji(): Boolean {
        return true
    }

    override fun createRecordView() {
        mvpContext.recordVM.createRecordView()
    }

    override fun getWhatsAppPage(context: Context?): WhatsAppStickerPanel? = mvpContext.imBottomVM.getWhatsAppEmojiPage(context)

    /**
     * Closes the keyboard, emoticon view, game panel and overlay before handing off to the image
     * picker, so no panel stays open behind it.
     */
    override fun selectPhoto() {
        mInputLayout?.getEmoticonHandler()?.hideSoftKeyboard()
        mInputLayout?.getEmoticonHandler()?.hideEmoticonView()
        mInputLayout?.hideGameListPanel()
        mvpContext.emptyViewVM.showViewClick(false)
        mvpContext.imBottomVM.onSelectedImageButtonClick()
    }

    override fun clickGift() {}

    /**
     * The camera callback is created once and reused, so later calls keep the IEmojiListCallback
     * from the first non-null call; a null callback leaves it null and a later call can still
     * create it.
     */
    override fun openHagoAlbum(emojiListCallback: IEmojiListCallback?) {
        if (mCameraCallback == null) {
            mCameraCallback = emojiListCallback?.let { CustomCameraCallback(it) }
        }

        ServiceManagerProxy.getServiceManager()?.let {
            it.getService(ICameraService::class.java)?.chooseFromGallery("FTImSelectImage", 5, 1, mCameraCallback)
        }
    }

    private var mCameraCallback: CustomCameraCallback? = null

    /**
     * Chain for an album pick: upload the file, create a custom emoji from the returned url with a
     * size taken from the image dimensions, then refetch all emojis and pass the list to the
     * callback. Upload and create failures are only logged, a refetch failure is dropped, and the
     * callback hears only success.
     */
    class CustomCameraCallback(val callback: IEmojiListCallback) : OnCameraCallbak {
        override fun onFinish(pathResult: String?) {
            // Captured by the upload listener: onImageReady writes them and onImageUploadSuccess
            // reads them, so if ready has not fired before success the emoji is created with size
            // computed from 0 by 0.
            var imageWidth: Int = 0
            var imageHeight = 0
            ImImageUploader()
                .uploader(pathResult, object : IImageUpload {
                    override fun onImageReady(path: String?, w: Int, h: Int) {
                        imageWidth = w
                        imageHeight = h
                    }

                    override fun onImageUploadSuccess(path: String?, url: String?) {
                        MLog.info("CustomEmoji", " upload success,url:%$url")
                        url?.let { createEmoji(it, callback, imageWidth, imageHeight) }
                    }

                    override fun onUploadFail(path: String?, errorCode: Int, e: Exception?) {
                        MLog.info("CustomEmoji", " upload failed,errod cod:$errorCode")
                        e?.printStackTrace()
                    }
                })
        }

        /**
         * Builds one-element parallel lists of source, url and size for the batch create call;
         * index 0 of each describes the same emoji. A missing service manager or service skips
         * creation without notice.
         */
        private fun createEmoji(url: String, callback: IEmojiListCallback, width: Int, height: Int) {
            val emojiCreateService: ICustomEmojiService? =
                ServiceManagerProxy.getServiceManager()?.getService(ICustomEmojiService::class.java)
            val sources: MutableList<Int> = ArrayList()
            sources.add(Source.S_ALBUM.value)
            val urls: MutableList<String> = ArrayList()
            urls.add(url)
            val sizes: MutableList<Int> = ArrayList()
            sizes.add(EmoticonHelper.getEmojiSize(width, height))
            emojiCreateService?.createCustomEmojis(sources, urls, sizes, object : ICreateEmojiCallback {
                override fun onError(code: Int, msg: String) {
                    MLog.info("CustomEmoji", " createEmoji onError,code:$code msg:$msg")
                }

                override fun onSuccess(list: MutableList<FavorItem>) {
                    MLog.info("CustomEmoji", " createEmoji success,list:$list")
                    updateEmojiTab(callback)
                }
            })
        }

        /**
         * Refetches with the hago flag set and hands the full list to the caller's callback.
         */
        private fun updateEmojiTab(callback: IEmojiListCallback) {
            val fetchAllEmojiService: ICustomEmojiService? =
                ServiceManagerProxy.getServiceManager()?.getService(ICustomEmojiService::class.java)
            fetchAllEmojiService?.fetchAllEmoji(true, object : IFeatchEmojiListCallback {
                override fun onSuccess(list: MutableList<FavorItem>) {
                    callback.onSuccess(list)
                }

                override fun onError(code: Int, msg: String) {
                }
            })
        }
    }

    /**
     * Only page type 4 triggers the tenor-enter report; the entity itself is not read.
     */
    override fun onSelectPage(entity: PageEntity) {
        mInputLayout?.let {
            if (it.getCurrentPageType() == 4) {
                mvpContext.hiidoReportVM.tenorEnterClick()
            }
        }
    }

    /**
     * Plays the interactive emoji over the base layer, sends the message, notifies the life-event
     * dispatcher with the same content string, then reports send event 10 tagged discoverpeople
     * when the chat came from a discovery change.
     */
    override fun clickEmoji(data: EmojiTypeData?) {
        data ?: return
        InteractiveEmojiViewManager.INSTANCE.showView(mvpContext.baseLayer, data)
        val targetInfo = ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(mTargetUid)
        mvpContext.imMsgVm.sendInEmojiMsg(
            data.type, InteractiveEmojiTypeHelper.getContentByEmojiData(data),
            mTargetUid, targetInfo?.avatar, targetInfo?.nick
        )
        mvpContext.mImLifeEventDispatcher.onSendMsgEvent(mTargetUid, InteractiveEmojiTypeHelper.getContentByEmojiData(data))
        mvpContext.hiidoReportVM.reportSendEvent(
            10,
            if (mvpContext.mMsgBundle.isFromDiscoveryChange) "discoverpeople" else null
        )
    }

    /**
     * The nano gif is sent as the image with the tiny gif url as thumbnail and emojiFrom 3; if
     * nanoGif is null nothing is sent, yet the GIF send is still reported.
     */
    override fun clickGif(gifSet: GifSet?) {
        gifSet?.let {
            val original = gifSet.nanoGif
            val thumbnail = gifSet.tinyGif
            val targetInfo = ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(mTargetUid)

            original?.apply {
                mvpContext.imMsgVm.sendImgMsg(
                    "", url ?: "", url + System.currentTimeMillis(),
                    mTargetUid, targetInfo?.avatar, targetInfo?.nick ?: "",
                    width, height, gifSet.type, thumbnail?.url ?: "",
                    0, 3
                )
            }

            mvpContext.hiidoReportVM.gifSend(thumbnail?.url ?: "")
        }

    }

    /**
     * The overlay is shown only while the soft keyboard is down; the record view is shifted to fit
     * the panel.
     */
    override fun onEmoticonPanelShow(emoticonView: View) {
        if (!mIsKeyboardShowing) {
            mvpContext.emptyViewVM.showViewClick(true)
        }
        mvpContext.imPublicScreenVM.scrollChatRecyclerViewToBottom(false)
        hideFastInput()
        mvpContext.hiidoReportVM.onReportEvent("emoji_ent")
        mvpContext.recordVM.adjustRecordView(emoticonView, true)
        mvpContext.gameVM.hideGameIconGuide()
    }

    /**
     * Reverses the show step: overlay hidden, record view restored, and the same emoji_ent event
     * is reported again.
     */
    override fun onEmoticonPanelHide(emoticonView: View) {
        mvpContext.emptyViewVM.showViewClick(false)
        mvpContext.imPublicScreenVM.scrollChatRecyclerViewToBottom(false)
        mvpContext.hiidoReportVM.onReportEvent("emoji_ent")
        mvpContext.recordVM.adjustRecordView(emoticonView, false)
    }

    /**
     * Closes the game panel first so it and the emoticon panel are not open together.
     */
    override fun beforeEmoticonShow() {
        mInputLayout?.hideGameListPanel()
    }

    override fun beforeInputShow() {
        mvpContext.gameVM.hideGameIconGuide()
    }

    override fun hideFastInput() {}

    /**
     * 发送游戏邀请
     *
     * @param gameInfo
     */
    override fun sendGameInvite(gameInfo: GameInfo?, ctype: Int, gtype: Int, source: Int, isCompetition: Boolean) {
        // Guards run in order: null game, then no network with an error toast. The game is stored
        // as current and saved before the version check, so a game rejected for app version still
        // remains the current one.
        MLog.info("MessagePage", "sendGameInvite!")
        gameInfo ?: return
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.network_error), Toast.LENGTH_SHORT)
            return
        }
        mvpContext.gameVM.setMCurrSendGameInfo(gameInfo)
        mvpContext.gameVM.saveGameInfo(gameInfo, true)
        //判断app的版本是否符合游戏最低的版本
        if (!mvpContext.gameVM.checkMinSupportAppVersion(gameInfo.gid)) {
            //版本太低，拦截下让其退出
            return
        }

        // The rest runs on the main thread. A blacklisted target gets a toast and nothing is
        // reported. Otherwise a valid multi-mode game opens the mode selector, a valid single-mode
        // game marks the tab as sending and invites, and an invalid game starts a download; the
        // click is reported in both of the last cases.
        YYTaskExecutor.postToMainThread {
            val blacklistService = serviceManager.getService(IBlacklistService::class.java)
            val blackIds = blacklistService.getBlacklist()
            if (!blackIds.isEmpty() && blackIds.contains(mTargetUid)) { //增加限制，如果在黑名单里面
                SingleToastUtil.showToast(mContext, ResourceUtils.getString(R.string.im_add_black_tips))
                return@postToMainThread
            }
            var isValid = mvpContext.gameVM.isGameValid(gameInfo)
            // Set before either branch so the invite or download path carries the source.
            gameInfo.imGameInviteSource = source
            if (isValid) {
                MLog.info("MessagePage", "onGameDownloadForSendInvite!")
                if (TeamModeHelper.isMultiMode(gameInfo)) {
                    mvpContext.gameVM.openModeSelectWindow(gameInfo, null)
                } else {
                    mInputLayout?.getGameListTab()?.setSendingInviteState(gameInfo.gid, true)
                    mvpContext.gameVM.sendInvite(gameInfo, null)
                }
            } else {
                mInputLayout?.getGameListTab()?.startDownloadGame(gameInfo)
            }

            mvpContext.hiidoReportVM.gameContentClick(isValid, gameInfo, gtype, ctype, source, isCompetition)
        }
    }

    fun gameDownloadSucceed(info: GameInfo?) {
        mInputLayout?.getGameListTab()?.gameDownloadSucceed(info)
    }

    fun gameDownloadFailed(info: BasicGameInfo?) {
        mInputLayout?.getGameListTab()?.gameDownloadFailed(info)
    }

    /**
     * 发起邀请
     *
     * @param info
     */
    fun inviteGame(info: GameInfo) {
        // Used once a game is ready: multi-mode games mark the tab sending, mark it downloaded and
        // invite only after the mode selector reports success, while other games do all three at
        // once.
        MLog.info("IMViewModel", "onDownloadSucceed mCurrSendGameInfo")
        if (TeamModeHelper.isMultiMode(info)) {
            mvpContext.gameVM.openModeSelectWindow(info, object : IModeSelectInviteCallback {
                override fun sendInviteSucceed() {
                    mInputLayout?.getGameListTab()?.setSendingInviteState(info.gid, true)
                    mInputLayout?.getGameListTab()?.gameDownloadSucceed(info)
                    mvpContext.gameVM.sendInvite(info)
                }
            })
        } else {
            mInputLayout?.getGameListTab()?.setSendingInviteState(info.gid, true)
            mInputLayout?.getGameListTab()?.gameDownloadSucceed(info)
            mvpContext.gameVM.sendInvite(info)
        }

    }

    override fun cancelInvite() {
    }

    override fun inviteOperate(
        operator: Int,
        isReceiver: Boolean,
        info: GameInfo?,
        receiverId: String?,
        params: Map<String, Any>?
    ) {
    }

    /**
     * 对方未被关注且为未成年人时返回 true
     */
    fun canSendToMinor(): Boolean {
        // Followed targets return false. For others the check applies only when the home-plan
        // service exists and is enabled; it returns true for age level 10 or 0, and false when the
        // age service or its result is missing, since null equals neither.
        val relationLocal =
            serviceManager.getService(IRelationService::class.java).getRelationLocal(mTargetUid)
        if (!relationLocal.isFollow) {
            val service = ServiceManagerProxy.getServiceManager()
                ?.getService(IHomePlanService::class.java)
            if (service != null && service.isHomePlanEnabled) {
                val ageLevel =
                    ServiceManagerProxy.getServiceManager()
                        ?.getService(IUserAgeLevelService::class.java)?.getAgeLevel(
                        mTargetUid
                    )
                return ageLevel == 10 || ageLevel == 0
            }
        }
        return false
    }

    /**
     * Source value read from the message bundle.
     */
    override fun getSource(): Int = mvpContext.mMsgBundle.mSource

    /** Sends a game message (invite, accept, refuse, cancel) to the peer. */
    fun sendGameInfo(model: GameMessageModel, isFromDiscoveryPage: Boolean = false) =
        (if (isFromDiscoveryPage) PkGameImPkResDiscoveryRunnable(model, true)
        else PkGameImPkResRunnable(model)).run()
}
