/*
 * Draws a received team-up game card. setData parses the message's extra JSON into a
 * TeamUpGameInfoBean and fills in the game name, icon, background, id and nick from the game
 * services. It also records the gid and id for the copy button. Labels fill in asynchronously:
 * after the team-up service returns the game config, updateLabelUI adds one view per label, then
 * on a later main-thread pass trims them to the first flex line. clickCopy puts the stored id on
 * the clipboard and reports the gid, so it uses whatever the latest successful setData stored.
 */
package com.yy.im.module.room.holder

import android.content.ClipData
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayout
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.extensions.dp2Px
import com.yy.appbase.extensions.setHagoNumberFont
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ColorUtils
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.StringUtils
import com.yy.base.utils.SystemServiceUtils
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.YYImageUtils
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.channel.base.bean.TeamUpGameInfoBean
import com.yy.hiyo.channel.base.service.ITeamUpGameService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

class ChatTeamUpGameCardReceivedHolder(itemView: View, mvpContext: IMvpContext) : ChatBaseHolder(itemView, mvpContext) {

    private val avatar: HeadFrameImageView = itemView.findViewById(R.id.iv_user_avatar)
    private val gameAvatar: RoundImageView = itemView.findViewById(R.id.ownerGameAvatar)
    private val gameBg: RoundImageView = itemView.findViewById(R.id.iv_game_bg)
    private val gameName: YYTextView = itemView.findViewById(R.id.tv_game_name)
    private val gameId: YYTextView = itemView.findViewById(R.id.game_id)
    private val gameNick: YYTextView = itemView.findViewById(R.id.game_nick)
    private val timeTv: YYTextView = itemView.findViewById(R.id.tv_time)
    private val btnCopy: YYTextView = itemView.findViewById(R.id.tv_copy)
    private val flowLayout = itemView.findViewById<FlexboxLayout>(R.id.label_layout)

    /**
     * Written by setData and read by clickCopy. They stay empty until an extra parses, and a
     * recycled holder keeps the last parsed values when a later bind skips or fails before these
     * assignments.
     */
    private var gameIdText = ""
    private var gameGid = ""

    /**
     * The listener is set once per holder and reads the fields at click time, so it acts on the
     * most recently stored values, not on the values present at construction.
     */
    init {
        btnCopy.setOnClickListener {
            MLog.info(TAG, "TeamUpGameCardHolder copy onClick")
            clickCopy()
        }
    }

    override fun setData(data: ChatMessageData) {
        super.setData(data)
        val dbBean = data.messageDBBean
        val info = dbBean?.extra
        // When extra is null or empty, nothing is drawn, not even the time or the avatar.
        if (!TextUtils.isEmpty(info)) {
            try {
                setFormatTimeInfo(timeTv, data)
                showAvatar(avatar.circleImageView, getUserInfo(data.message.uid))
                val teamUpGameInfo = JsonParser.parseJsonObject(info, TeamUpGameInfoBean::class.java)
                // The type check also skips the whole block when parsing gives back no bean.
                if (teamUpGameInfo is TeamUpGameInfoBean) {
                    val gid = teamUpGameInfo.gid
                    gameGid = gid
                    val gameInfo =
                        ServiceManagerProxy.getService(IGameInfoService::class.java)?.getGameInfoByGid(gid)
                    gameName.text = gameInfo?.gname
                    ImageLoader.loadImage(
                        gameAvatar,
                        gameInfo?.iconUrl + YYImageUtils.getThumbnailPostfix(75)
                    )

                    val bgUrl =
                        ServiceManagerProxy.getServiceManager()?.getService(ITeamUpGameService::class.java)
                            ?.getTeamUpGameBgUrl(gid)
                    ImageLoader.loadImage(gameBg, bgUrl)

                    val eventCallback = getEventCallback()
                    // Reports the raw extra JSON on every bind, so binding the same item again
                    // reports it again.
                    eventCallback?.onTeamUpGameShow(info)
                    gameId.text =
                        StringUtils.format(ResourceUtils.getString(R.string.im_team_up_game_id), teamUpGameInfo.id)
                    gameIdText = teamUpGameInfo.id
                    gameNick.text = teamUpGameInfo.nick
                    updateLabelUI(teamUpGameInfo)
                }
            } catch (e: Exception) {
                // When the environment settings option is shown, the exception is rethrown.
                // Otherwise it is only logged, and the card keeps whatever was set before the
                // failure.
                if (SystemUtils.isShowEnvSetting()) {
                    throw e
                }
                MLog.warn(TAG, e.toString())
            }
        }
    }

    /**
     * The Boolean result of getGameConfig is not read; success only triggers building the labels.
     * onFail does nothing, so labels from the previous bind stay in place.
     */
    private fun updateLabelUI(info: TeamUpGameInfoBean) {
        ServiceManagerProxy.getServiceManager()?.getService(ITeamUpGameService::class.java)
            ?.getGameConfig(info.gid, object : ICommonCallback<Boolean> {
                override fun onSuccess(data: Boolean?, vararg ext: Any) {
                    val labelList =
                        ServiceManagerProxy.getServiceManager()?.getService(ITeamUpGameService::class.java)
                            ?.getGameLabelList(info)
                    // Removes the labels added by an earlier bind of this recycled holder before
                    // adding the new list.
                    flowLayout.removeAllViews()
                    labelList?.forEach { desc ->
                        flowLayout.addView(createChildView(desc))
                    }
                    val delay = 0L
                    // After layout, keep only the labels that fit on the first line
                    YYTaskExecutor.postToMainThread({
                        flowLayout.flexLines?.let { it ->
                            if (!it.isNullOrEmpty()) {
                                // Example: with 6 labels and 4 fitting on the first line,
                                // itemCount is 4, so all views are rebuilt from subList(0, 4). If
                                // all 6 fit, nothing changes.
                                val itemCount = it.get(0)?.itemCount ?: 0
                                MLog.info(TAG, "itemCount:$itemCount")
                                // A null labelList counts as size 0, so no trimming happens.
                                if (itemCount < labelList?.size ?: 0) {
                                    flowLayout.removeAllViews()
                                    labelList?.subList(0, itemCount)?.forEach { desc ->
                                        flowLayout.addView(createChildView(desc))
                                    }
                                }
                            }
                        }
                    }, delay)
                }

                override fun onFail(errCode: Int, msg: String?, vararg ext: Any?) {

                }
            })
    }

    /**
     * Each label is a single-line, 11sp text with 5dp horizontal and 1dp vertical padding and a
     * 5dp end margin. The margin uses plain MarginLayoutParams that the FlexboxLayout receives
     * when the view is added.
     */
    private fun createChildView(desc: String?): YYTextView {
        val yyTextView = YYTextView(itemView.context)
        yyTextView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bg_im_teamup_label_msg))
        yyTextView.setTextColor(ColorUtils.parseColor("#80000000"))
        yyTextView.maxLines = 1
        yyTextView.textSize = 11f
        yyTextView.setHagoNumberFont()
        yyTextView.setPadding(5.dp2Px().toInt(), 1.dp2Px().toInt(), 5.dp2Px().toInt(), 1.dp2Px().toInt())
        yyTextView.text = desc
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.marginEnd = 5.dp2Px().toInt()
        yyTextView.layoutParams = layoutParams
        return yyTextView
    }

    private fun clickCopy() {
        val clipBoardManager = SystemServiceUtils.getClipboardManager2(itemView.context)
        // The clip label is empty and only gameIdText is copied, so a holder that has never parsed
        // an extra copies an empty string.
        clipBoardManager.setPrimaryClip(ClipData.newPlainText("", gameIdText))
        getEventCallback()?.onTeamUpGameIdCopyClick(gameGid)
    }

    companion object {
        private const val TAG = "ChatTeamUpGameCardReceivedHolder"

        /**
         * Every holder this binder creates gets the same mvpContext that was passed to getBinder.
         */
        fun getBinder(mvpContext: IMvpContext): BaseItemBinder<ChatMessageData, ChatTeamUpGameCardReceivedHolder> {
            return object : BaseItemBinder<ChatMessageData, ChatTeamUpGameCardReceivedHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): ChatTeamUpGameCardReceivedHolder {
                    val view = inflater.inflate(R.layout.item_im_team_up_game_card_received, parent, false)
                    return ChatTeamUpGameCardReceivedHolder(view, mvpContext)
                }
            }
        }
    }
}
