package com.yy.im.module.room.refactor.viewmodel

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
import com.yy.hiyo.camera.base.ICameraService
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnCameraCallbak
import com.yy.base.utils.ToastUtils
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.emotion.base.emoji.EmojiManager
import com.yy.hiyo.im.base.ImImageUploader
import com.yy.hiyo.relation.base.blacklist.IBlacklistService
import com.yy.hiyo.voice.base.offlinevoice.IRecordCallback
import com.yy.hiyo.voice.base.offlinevoice.IVoiceChatService
import com.yy.hiyo.voice.base.offlinevoice.IVoiceChatView
import com.yy.hiyo.voice.base.offlinevoice.VoiceChatInfo
import com.yy.hiyo.voice.base.offlinevoice.VoiceScene
import com.yy.im.R
import com.yy.im.chatim.IMViewModel
import com.yy.im.module.room.sticker.view.WhatsAppStickerPanel

/**
 * The bottom of the chat page: picking and sending a photo, the voice views of voice messages,
 * the big-emoji and sticker pages of the emoji panel.
 */
class ImBottomVM : IMViewModel() {
    private var mRecordView: View? = null
    private var mWhatsAppPage: WhatsAppStickerPanel? = null

    /** Picks a photo (unless the peer is blacklisted), uploads it and sends it. */
    fun onSelectedImageButtonClick() {
        // With no blacklist service the list counts as empty.
        val blacklist = ServiceManagerProxy.getService(IBlacklistService::class.java)?.blacklist.orEmpty()
        if (blacklist.contains(mTargetUid)) {
            ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.im_add_black_tips), Toast.LENGTH_SHORT)
            return
        }
        ServiceManagerProxy.getService(ICameraService::class.java)?.pickPhoto("FTImSelectImage", object : OnCameraCallbak {
            override fun onFinish(path: String?) {
                // A cancelled pick (null or empty path) sends nothing.
                if (!path.isNullOrEmpty()) sendPhoto(path)
            }
        }, 5)
    }

    private fun sendPhoto(path: String) {
        val options = BitmapFactory.Options()
        // Reads only the size without decoding pixels. If the file cannot be decoded, the sizes
        // come back as -1.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val width = options.outWidth
        val height = options.outHeight
        // Path plus time, so sending the same file twice gives two different tags.
        val tag = path + System.currentTimeMillis()
        // Captured now because the upload callback runs later.
        val target = mTargetUid
        ImImageUploader().uploader(path, object : ImImageUploader.IImageUpload {
            // Nothing to do here, since the sizes were read above.
            override fun onImageReady(path: String, width: Int, height: Int) {}

            override fun onImageUploadSuccess(path: String, outPath: String?) {
                val info = ServiceManagerProxy.getService(IUserInfoService::class.java)?.getUserInfo(target)
                mvpContext?.imMsgVm?.sendImgMsg(path, outPath, tag, target, info?.avatar, info?.nick ?: "",
                    width, height, 0, null, 0, 0)
            }

            override fun onUploadFail(path: String, errorCode: Int, exception: Exception?) {
                // The toast is posted to the main thread because upload callbacks may arrive off
                // it.
                YYTaskExecutor.postToMainThread {
                    ToastUtils.showToast(mContext, ResourceUtils.getString(R.string.im_send_photo_failed), Toast.LENGTH_SHORT)
                }
            }
        }, width, height)
    }

    /** The view of one voice message: its length, tapping does not play on this host. */
    fun createVoiceView(isSend: Boolean): View = VoiceMessageView(mContext, isSend)

    /**
     * The voice service's hold-to-talk layer over the record icon; made once, null afterwards
     * (the record layer keeps it). A finished recording goes to the peer as a voice message.
     */
    fun createRecordView(): View? {
        // A second call returns null rather than the same view, so the caller adds it only once.
        if (mRecordView != null) return null
        val service = serviceManager.getService(IVoiceChatService::class.java) ?: return null
        mRecordView = service.createRecordView(mContext, VoiceScene.IM, object : IRecordCallback {
            // An empty rect when the input view model is gone.
            override fun getRecordArea(): Rect = mvpContext?.imInputVm?.getRecordIconRect() ?: Rect()

            override fun onRecordFinish(info: VoiceChatInfo) {
                val nick = ServiceManagerProxy.getService(IUserInfoService::class.java)?.getUserInfo(mTargetUid)?.nick
                mvpContext?.imMsgVm?.sendVoiceMsg(info.url, info.duration, mTargetUid, nick)
            }
        })
        return mRecordView
    }

    /** The big-emoji page of the emoji panel: the emoji table, large; a tap sends one as a big emoji. */
    fun getBigFacePage(context: Context?): View? {
        context ?: return null
        // Only the emoji text is used. The grid shows them four to a row at 36sp.
        val emojis = EmojiManager.getEmojiList().map { it.text }
        return GridView(context).apply {
            numColumns = 4
            adapter = object : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, emojis) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                    (super.getView(position, convertView, parent) as TextView).apply {
                        gravity = Gravity.CENTER
                        textSize = 36f
                    }
            }
            setOnItemClickListener { _, _, position, _ ->
                val nick = ServiceManagerProxy.getService(IUserInfoService::class.java)?.getUserInfo(mTargetUid)?.nick
                mvpContext?.imMsgVm?.sendBigEmojiMsg(emojis[position], mTargetUid, nick)
            }
        }
    }

    /** The WhatsApp sticker page, made once (the input layout only asks for it when it has the page). */
    fun getWhatsAppEmojiPage(context: Context?): WhatsAppStickerPanel? {
        // Made once. A null context before the first creation returns null.
        if (mWhatsAppPage == null && context != null) mWhatsAppPage = WhatsAppStickerPanel(context)
        return mWhatsAppPage
    }

    /** My mic in the voice chat with the peer opened or closed; nothing of the bottom bar follows it. */
    fun onMyMicChange(micOpen: Boolean) {
    }

    private class VoiceMessageView(context: Context, private val isSend: Boolean) : TextView(context), IVoiceChatView {
        init {
            // Sent messages align to the end and received ones to the start.
            gravity = if (isSend) Gravity.END else Gravity.START
        }

        override fun bindVoiceInfo(info: VoiceChatInfo?) {
            // The duration is divided by 1000 and rounded down: 2500 shows as ▶ 2".
            text = if (info == null) "" else "\u25B6 ${info.duration / 1000}\""
        }
    }
}
