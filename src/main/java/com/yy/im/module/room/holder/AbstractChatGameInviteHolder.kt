/*
 * Binds a chat message that carries a game invite into a list row. It shows the invite image and
 * text, reads the game id from the message's reserve3 JSON to give the download view its game
 * info, and reports a show event off the calling thread. The constructor mirrors the container
 * corners for layout direction, sets up the download view, and wires two listeners that share the
 * isDownloading flag. A join click either pauses a running download or forwards the click to
 * eventCallback and sets the flag. When the download view later reports download_finish with the
 * flag set, a join click on invite_join is forwarded again and the flag is cleared.
 */
package com.yy.im.module.room.holder

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.toast.TopToastUtils
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.appbase.ui.widget.rclayout.RCRelativeLayout
import com.yy.base.imageloader.ImageLoader
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.LanguageUtils
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.game.base.GameMsgBean
import com.yy.hiyo.game.base.bean.GameDownloadInfo
import com.yy.hiyo.game.base.widget.GameDownloadingView
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import org.json.JSONException

/**
 * Every view is looked up by id on each use rather than held in a field, so subclasses' layouts
 * supply all of these ids.
 */
abstract class AbstractChatGameInviteHolder(itemView: View, adapter: IMvpContext?) : ChatBaseHolder(itemView, adapter) {

    // Set when join starts a download, so the invite is opened once the download finishes
    private var isDownloading: Boolean = false
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // A null item only reaches the base class, so these views keep whatever the previous
        // binding showed.
        if (data == null) return
        reportShowEvent(data.message)
        ImageLoader.loadImage(
                itemView.findViewById<RoundImageView>(R.id.invite_icon),
                data.message.imageUrl,
                R.drawable.icon_default_photo
        )
        itemView.findViewById<YYTextView>(R.id.invite_text).text = data.message.content
        try {
            // If reserve3 fails to parse, the JSONException is logged and the download view keeps
            // its earlier game info.
            val reserve3 = JsonParser.obtainJSONObject(data.message.reserve3)

            val gid = reserve3.optString("gameId")
            // Holders are reused, so a download started from an earlier row must not open this
            // one. For example, if the view holds gid "a" and this message has "b", the flag is
            // reset.
            if (!TextUtils.equals(gid, itemView.findViewById<GameDownloadingView>(R.id.game_download_view).gid)) {
                isDownloading = false
            }
            // The `!!` means the game info service must be registered; a missing service throws
            // outside the JSONException catch.
            val gameInfo =
                    ServiceManagerProxy.getInstance().getService(IGameInfoService::class.java)!!
                            .getGameInfoByGid(gid)
            itemView.findViewById<GameDownloadingView>(R.id.game_download_view).setGameInfo(gameInfo)
            MLog.info(TAG, "updateItem gid: %s, isDownloading: %b", gid, isDownloading)


        } catch (e: JSONException) {
            MLog.error(TAG, e)
        }
    }

    private fun reportShowEvent(messageDBBean: ImMessageDBBean) {
        // Parsing and reporting run on the task executor so binding does not wait, and any failure
        // there is only logged.
        YYTaskExecutor.execute(Runnable {
            try {
                // reserve3 is parsed again here into a GameMsgBean, independent of the parse in
                // setData.
                val gameMsg = JsonParser.parseJsonObject(messageDBBean.reserve3.toString(), GameMsgBean::class.java) as GameMsgBean
                HiidoStatis.reportEvent(
                        HiidoEvent.obtain()
                                .eventId("20028013")
                                .put("function_id", "8")
                                .put("gid", gameMsg.gameId)
                                .put("act_uid", messageDBBean.uid.toString())
                )
            } catch (e: Exception) {
                MLog.error(TAG, e)
            }
        })
    }

    init {
        // The two top corners swap radii between right-to-left and left-to-right layouts, so the
        // 16dp and 2dp corners stay mirrored.
        if (LanguageUtils.isRtl()) {
            itemView.findViewById<RCRelativeLayout>(R.id.download_view_container).setTopLeftRadius(ResolutionUtils.dip2Px(16f))
            itemView.findViewById<RCRelativeLayout>(R.id.download_view_container).setTopRightRadius(ResolutionUtils.dip2Px(2f))
        } else {
            itemView.findViewById<RCRelativeLayout>(R.id.download_view_container).setTopLeftRadius(ResolutionUtils.dip2Px(2f))
            itemView.findViewById<RCRelativeLayout>(R.id.download_view_container).setTopRightRadius(ResolutionUtils.dip2Px(16f))
        }
        initDownloadView()
        itemView.findViewById<GameDownloadingView>(R.id.game_download_view).setDownloadStateListener(object : GameDownloadingView.IDownloadStateListener {
            override fun onStateChange(downloadState: GameDownloadInfo.DownloadState?) {
                MLog.info(TAG, "mDownloadView onStateChange gid: %s, state: %s, isDownloading: %b", itemView.findViewById<GameDownloadingView>(R.id.game_download_view).gid, downloadState, isDownloading)
                // Only download_finish acts. The flag is cleared on finish even when no join was
                // pending, and data is whatever item is bound when the callback fires.
                if (downloadState == GameDownloadInfo.DownloadState.download_finish) {
                    if (isDownloading)
                        eventCallback?.onContentClick(itemView.findViewById<YYTextView>(R.id.invite_join), data)
                    isDownloading = false
                }
            }

        })

        itemView.findViewById<YYTextView>(R.id.invite_join).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MLog.info(TAG, "join click %s", data)
                // A join click during a running download pauses it instead of forwarding the
                // click.
                if (itemView.findViewById<GameDownloadingView>(R.id.game_download_view) != null && itemView.findViewById<GameDownloadingView>(R.id.game_download_view).isDownloading) {
                    if (itemView.findViewById<GameDownloadingView>(R.id.game_download_view) != null) {
                        itemView.findViewById<GameDownloadingView>(R.id.game_download_view)
                                .pause()
                    } else {
                        TopToastUtils.showToast(
                                ResourceUtils.getString(R.string.no_download_tips),
                                Toast.LENGTH_SHORT
                        )
                    }
                } else {
                    eventCallback?.onContentClick(v, data)
                    // The flag is set on every forwarded click. It stays set until a
                    // download_finish, or until a rebind with a different gid, clears it.
                    isDownloading = true
                }
            }
        })
    }

    private fun initDownloadView() {
        // One 100dp width serves as both the current and the default progress bar width.
        val progressBarWidth: Int = ResolutionUtils.dip2Px(100f)

        itemView.findViewById<GameDownloadingView>(R.id.game_download_view).setType(2)

        itemView.findViewById<GameDownloadingView>(R.id.game_download_view).setProgressBarWidth(progressBarWidth)

        itemView.findViewById<GameDownloadingView>(R.id.game_download_view).setDefaultProgressBarWidth(progressBarWidth)

        itemView.findViewById<GameDownloadingView>(R.id.game_download_view).setDefaultLightWidth(ResolutionUtils.dip2Px(195f))
    }

    companion object {
        private const val TAG = "AbstractChatGameInviteHolder"
    }
}
