/*
 * Sends chat messages from an IM window controller to the user in mTargetUid. Each send is gated
 * on the blacklist service, and the message is built on a background executor before being handed
 * to the IM send service. Text that is only an http or https URL wrapped in image tags is rerouted
 * to the image path. A picked photo is shown as a placeholder through onSendingImageMsg and then
 * uploaded; the upload either sends the image or marks the placeholder failed through
 * onUpdateMessage. A nested camera callback uploads a picture as a custom emoji, creates it on the
 * emoji service and refetches the emoji list for the caller.
 */
package com.yy.im.module.room

import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.URLUtil
import android.widget.Toast
import com.yy.appbase.appsflyer.ThirdTrackEvent
import com.yy.appbase.appsflyer.ThirdTrackHelper
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.ICreateEmojiCallback
import com.yy.appbase.service.ICustomEmojiService
import com.yy.appbase.service.IEmojiListCallback
import com.yy.appbase.service.IFeatchEmojiListCallback
import com.yy.appbase.service.IServiceManager
import com.yy.appbase.service.callback.OnCameraCallbak
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.FP
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.SingleToastUtil
import com.yy.base.utils.StringUtils
import com.yy.base.utils.YYImageUtils
import com.yy.base.utils.network.NetworkUtils
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.camera.base.ICameraService
import com.yy.hiyo.emotion.base.EmoticonHelper
import com.yy.hiyo.im.IMPostData
import com.yy.hiyo.im.ImDataFactory
import com.yy.hiyo.im.ImService
import com.yy.hiyo.im.base.ImImageUploader
import com.yy.hiyo.im.base.ImImageUploader.IImageUpload
import com.yy.hiyo.relation.base.blacklist.IBlacklistService
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.utils.ChatMessageDataGenerator
import net.ihago.im.srv.emoji.FavorItem
import net.ihago.im.srv.emoji.Source

/**
 * Subclasses must supply the placeholder and update hooks used by the photo-send flow, and must
 * set mTargetUid.
 */
abstract class BaseMessageController(env : Environment) : DefaultWindowController(env){
    private val TAG = "BaseMessageController"
    /**
     * 当前对话对象的uid
     */
    protected var mTargetUid: Long = 0

    fun getTargetUid(): Long {
        return mTargetUid
    }

    /**
     * Set back to null on window detach and by clearPostQuote.
     */
    protected var mIMPostData: IMPostData? = null

    /**
     * Runs only after a photo picked through mCameraCallbak has uploaded and been passed to
     * sendImgMsg; it does nothing by default.
     */
    protected open fun onSendImg() {}

    /**
     * An empty blacklist sends at once. Otherwise a target found in the list gets the blacklist
     * toast and nothing is sent, and any other target is sent. toUserId is only passed on as the
     * recipient and plays no part in the check.
     */
    open fun sendTextMsg(
        content: String?,
        toUserId: Long,
        toUserAvatar: String?,
        toUserName: String?
    ) {
        val list =
            serviceManager.getService(IBlacklistService::class.java).blacklist
        if (list.isEmpty()) {
            sendTxtMsg(content, toUserId, toUserAvatar, toUserName)
        } else {
            if (list.contains(mTargetUid)){
                SingleToastUtil.showToast(
                    mContext,
                    ResourceUtils.getString(R.string.im_add_black_tips))
            }else{
                if (!list.contains(mTargetUid)){
                    sendTxtMsg(content, toUserId, toUserAvatar, toUserName)
                }
            }

        }
    }

    private fun sendTxtMsg(
        content: String?,
        targetUid: Long,
        targetIcon: String?,
        targetNick: String?
    ) {
        // 额外处理一下文本中的[image][/image] 标签，自动转化为图片发送
        // 如果网络不可用
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.network_error), Toast.LENGTH_SHORT)
        }

        if (content!= null && content.length > 15 && content.startsWith("[image]") && content.endsWith(
                "[/image]"
            )
        ) {
            // 主要是严格校验,只有标签和中间的内容都统一，才按照图片来处理
            val subStr = content.substring("[image]".length, content.length - "[/image]".length)
            // Inner text that is not an http or https URL falls through and is sent as plain text,
            // tags included.
            if (URLUtil.isHttpUrl(subStr) || URLUtil.isHttpsUrl(subStr)) {
                // The URL plus the current milliseconds gives each send its own tag, even when the
                // same URL is sent twice.
                val tag = subStr + System.currentTimeMillis()
                try {
                    val uri = Uri.parse(subStr)
                    val widthStr = uri.getQueryParameter("width")
                    val heightStr = uri.getQueryParameter("height")

                    val widthInt: Int = StringUtils.parseInt(widthStr)
                    val heightInt: Int = StringUtils.parseInt(heightStr)
                    sendImgMsg(
                        null,
                        subStr,
                        tag,
                        targetUid,
                        targetIcon,
                        targetNick,
                        widthInt,
                        heightInt,
                        0,
                        null,
                        0
                    )
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    MLog.info(TAG, "发送图片失败:$e")
                    sendImgMsg(
                        null,
                        subStr,
                        tag,
                        targetUid,
                        targetIcon,
                        targetNick,
                        0,
                        0,
                        0,
                        null,
                        0
                    )
                    return
                }
            }
        }

        // Building the message and passing it to sendOldIMToDbMsg happen on the executor, so this
        // method returns before either is done.
        YYTaskExecutor.execute {
            val pair = ImDataFactory.sendTextMsg(
                content,
                targetUid,
                targetIcon,
                targetNick,
                null
            )
            serviceManager.getService(ImService::class.java).getSendService()
                .sendOldIMToDbMsg(pair.first, pair.second, null)
        }

        // Both events are reported on the calling thread right after the work is queued, so they
        // do not wait for the background send.
        ThirdTrackHelper.reportEvent(ThirdTrackEvent().eventId("send_message"))
        ThirdTrackHelper.reportEvent(ThirdTrackEvent().eventId("IM_Send_Message"))
    }

    /**
     * Uses the same blacklist gate as sendTextMsg, again keyed on mTargetUid. localPath is null
     * for URL sends that come from text; photo uploads pass both the local path and the uploaded
     * URL.
     */
    open fun sendImgMsg(
        localPath: String?,
        remoteUrl: String?,
        tag: String?,
        toUserId: Long,
        toUserAvatar: String?,
        toUserName: String?,
        width: Int,
        height: Int,
        gifFrom: Int,
        tinyGif: String?,
        emojitType: Int
    ) {
        val list =
            serviceManager.getService(IBlacklistService::class.java).blacklist
        if (list.isEmpty()) {
            sendImageMsg(localPath,
                remoteUrl,
                tag,
                toUserId,
                toUserAvatar,
                toUserName,
                width,
                height,
                gifFrom,
                tinyGif,
                emojitType)
        } else {
            if (list.contains(mTargetUid)){
                SingleToastUtil.showToast(mContext, ResourceUtils.getString(R.string.im_add_black_tips))
            }else if (!list.contains(mTargetUid)){
                sendImageMsg(localPath,
                    remoteUrl,
                    tag,
                    toUserId,
                    toUserAvatar,
                    toUserName,
                    width,
                    height,
                    gifFrom,
                    tinyGif,
                    emojitType)
            }
        }
    }


    private fun sendImageMsg(
        localPath: String?,
        remotePath: String?,
        tag: String?,
        targetUid: Long,
        targetIcon: String?,
        targetNick: String?,
        width: Int,
        height: Int,
        gifFrom: Int,
        tinyGif: String?,
        emojitType: Int
    ) {
        // With no network, only the error toast is posted and nothing is queued or reported.
        // Posting keeps the toast on the main thread whatever thread calls this.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            YYTaskExecutor.postToMainThread(Runnable {
                TopToastUtils.showErrorToast(ResourceUtils.getString(R.string.network_error), Toast.LENGTH_SHORT)
            })
            return
        }
        YYTaskExecutor.execute {
            val pair = ImDataFactory.sendImageMsg(
                localPath,
                remotePath,
                true,
                tag,
                targetUid,
                targetIcon,
                targetNick,
                width,
                height,
                gifFrom,
                tinyGif,
                emojitType,
                false,
                null
            )
            serviceManager.getService(ImService::class.java).getSendService()
                .sendOldIMToDbMsg(pair.first, pair.second, null)
        }

        // Only one event is reported here, unlike the two in the text path.
        ThirdTrackHelper.reportEvent(ThirdTrackEvent().eventId("send_message"))
    }


    /**
     * Uses the same blacklist gate before the photo picker opens.
     */
    open fun onSelectedImageButtonClick() {
        val list =
            serviceManager.getService(IBlacklistService::class.java).blacklist
        if (list.isEmpty()) {
            selectImage()
        } else if (!list.isEmpty()&&list.contains(mTargetUid)){
            SingleToastUtil.showToast(mContext, ResourceUtils.getString(R.string.im_add_black_tips))
        }else if (!list.isEmpty()&&!list.contains(mTargetUid)){
            selectImage()
        }
    }

    /**
     * The picker result comes back to mCameraCallbak.
     */
    private fun selectImage() {
        (serviceManager.getService(ICameraService::class.java)).pickPhoto(
            "FTImSelectImage",
            mCameraCallbak,
            5
        )
    }


    /**
     * Shows a sending placeholder first, then uploads the file. On success it sends through
     * sendImgMsg; on failure it updates the placeholder instead.
     */
    val mCameraCallbak: OnCameraCallbak= object : OnCameraCallbak {
        override fun onFinish(path: String?) {
            // A null or empty path does nothing, so no placeholder or upload is started.
            if (!FP.empty(path)) {
                val options: BitmapFactory.Options = BitmapFactory.Options()
                // With this flag set, decoding only fills outWidth and outHeight and does not
                // build a bitmap.
                options.inJustDecodeBounds = true

                YYImageUtils.decodeFile(path, options)
                val width: Int = options.outWidth
                val height: Int = options.outHeight
                // 生成灰条data
                val tag = path + System.currentTimeMillis()
                val data = ChatMessageDataGenerator.generateSendingImageData(
                    path,
                    tag,
                    width,
                    height
                )
                // The placeholder is shown before the upload starts.
                onSendingImageMsg(data)
                // Captured now, so an upload that finishes after mTargetUid changes still sends
                // to, or marks, the user the photo was picked for.
                val currentTargetUid = mTargetUid
                ImImageUploader().uploader(path, object : IImageUpload {
                    override fun onImageReady(path: String, width: Int, height: Int) {}
                    override fun onImageUploadSuccess(path: String, outPath: String?) {
                        // Sends with the local path, the uploaded URL, a null avatar and an empty
                        // nick. The dimensions are the ones decoded before upload, since
                        // onImageReady above ignores its values.
                        sendImgMsg(
                            path,
                            outPath,
                            tag,
                            currentTargetUid,
                            null,
                            "",
                            width,
                            height,
                            0,
                            null,
                            0
                        )
                        onSendImg()
                    }

                    override fun onUploadFail(path: String, errorCode: Int, exception: Exception?) {
                        // 上传失败时把消息标记为失败状态并刷新
                        YYTaskExecutor.postToMainThread {
                            val message: ImMessageDBBean = data.message
                            message.status = 1
                            data.message.toUserId = currentTargetUid
                            onUpdateMessage(data.message)
                        }
                    }
                }, width, height)
            }
        }

    };

    var mCustomCameraCallback: CustomCameraCallback? = null

    //  上传的自定义表情
    class CustomCameraCallback(val callback: IEmojiListCallback, val serviceManager: IServiceManager) : OnCameraCallbak {

        override fun onFinish(path: String) {
            // These start at 0 and are filled by onImageReady. If that callback has not fired
            // before success, 0 by 0 goes into the size.
            var imageWidth = 0
            var imageHeight = 0
            ImImageUploader().uploader(path, object : IImageUpload {
                override fun onImageReady(path: String?, width: Int, height: Int) {
                    imageWidth = width
                    imageHeight = height
                }

                override fun onImageUploadSuccess(path: String?, outPath: String) {
                    MLog.info("CustomEmoji", " upload success,url:%${outPath}")
                    createEmoji(outPath, callback, imageWidth, imageHeight)
                }

                override fun onUploadFail(path: String?, errorCode: Int, exception: Exception?) {
                    MLog.info("CustomEmoji", " upload failed,errod cod:${errorCode}")
                    exception?.printStackTrace()
                }
            })
        }

        /**
         * Builds three parallel one-element lists for source, URL and size, so index 0 of each
         * list describes the same new emoji.
         */
        private fun createEmoji(url: String, callback: IEmojiListCallback, width: Int, height: Int) {
            val emojiService: ICustomEmojiService = serviceManager.getService(ICustomEmojiService::class.java)!!
            val sourceList = arrayListOf<Int>()
            sourceList.add(Source.S_ALBUM.value)
            val urlList = arrayListOf<String>()
            urlList.add(url)
            val sizeList = arrayListOf<Int>()
            sizeList.add(EmoticonHelper.getEmojiSize(width, height))

            emojiService.createCustomEmojis(sourceList, urlList, sizeList, object : ICreateEmojiCallback {
                override fun onError(errorCode: Int, errorMsg: String) {
                    MLog.info("CustomEmoji", " createEmoji onError,code:$errorCode msg:$errorMsg")
                }

                // A success refetches the whole list instead of adding createItem to the list
                // locally.
                override fun onSuccess(createItem: MutableList<FavorItem>) {
                    MLog.info("CustomEmoji", " createEmoji success,list:$createItem")
                    // 重新刷新表情列表
                    updateEmojiTab(callback)

                }
            })
        }

        /**
         * Only a successful fetch reaches callback. featchError is empty, so a failed fetch leaves
         * the caller's list as it was.
         */
        private fun updateEmojiTab(callback: IEmojiListCallback) {
            val emojiService: ICustomEmojiService = serviceManager.getService(ICustomEmojiService::class.java)!!
            emojiService.fetchAllEmoji(true, object : IFeatchEmojiListCallback {
                override fun featchSuccess(emojiList: MutableList<FavorItem>) {
                    callback.featchSuccess(emojiList)
                }

                override fun featchError(errorCode: Int, errorMsg: String) {

                }
            })
        }
    }

    /**
     * Called on the calling thread with the placeholder data before the upload begins.
     */
    abstract fun onSendingImageMsg(data: ChatMessageData)

    /**
     * Called on the main thread with the placeholder's message after a failed upload.
     */
    abstract fun onUpdateMessage(imMessage: ImMessageDBBean)

    /**
     * Dropping the post data on detach means a later window does not reuse it.
     */
    override fun onWindowDetach(window: AbstractWindow?) {
        super.onWindowDetach(window)
        mIMPostData = null
    }



    /**
     * Open so subclasses can clear more along with the post data.
     */
    protected open fun clearPostQuote(){
        mIMPostData = null
    }
}
