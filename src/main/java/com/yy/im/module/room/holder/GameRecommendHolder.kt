/*
 * Renders a game recommendation chat message, showing a game's icon, name, download view and
 * invite button for the game id the message carries. The companion's binder inflates the layout
 * and makes the holder, and the list calls setData for each message it binds. setData looks the
 * game up through the game info service and fills the views only when that lookup returns a game.
 * The per-holder flag hasReportShow makes the show event go out once for each holder instance, not
 * once for each message bound.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.imageloader.ImageLoader
import com.yy.base.utils.ResolutionUtils
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.module.whohasseenme.WhoHasSeenMeReporter
import kotlinx.android.synthetic.main.layout_game_recommend.view.*

class GameRecommendHolder(val item: View, baseRecyclerAdapter: IMvpContext) : ChatBaseHolder(item, baseRecyclerAdapter) {
    // Set after the first successful bind and never reset, so a reused holder does not report the
    // show again.
    private var hasReportShow: Boolean = false;

    companion object {
        /**
         * Inflates layout_game_recommend without attaching it to the parent and builds the holder
         * with the given context.
         */
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, GameRecommendHolder>? {
            return object : BaseItemBinder<ChatMessageData, GameRecommendHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GameRecommendHolder {
                    val view: View = inflater.inflate(R.layout.layout_game_recommend, parent, false)
                    return GameRecommendHolder(view, context)
                }
            }
        }
    }

    // Nothing is changed when data, data.message or the game lookup for its gameId is null, so the
    // views keep their earlier content.
    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        data?.let {
            if (data.message != null) {
                getServiceManager().getService(IGameInfoService::class.java).getGameInfoByGid(
                    data.message?.gameId
                )?.let {
                    // An empty or null iconUrl falls back to imIconUrl.
                    val iconUrl: String? = if (it.iconUrl.isNullOrEmpty()) it.imIconUrl else it.iconUrl
                    ImageLoader.loadImage(itemView.ivGameIcon, iconUrl)
                    itemView.tvGameName.text = it.gname
                    // The invite click passes the game id and 7 to eventCallback when one is set,
                    // then reports the click.
                    itemView.btnInvite.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            eventCallback?.onClickGameInvitePrecipitationMsg(data.message?.gameId, 7)
                            WhoHasSeenMeReporter.reportWhoHasSeenMeGameRecClick()
                        }
                    })

                    // The 20 dp width in pixels sets both progress widths, and the light width is
                    // 1.5 times it, so at 3 pixels per dp it is 60 and 90.
                    val progressBarWidth = ResolutionUtils.dip2Px(20f)
                    itemView.gameDownloadView.type = 2
                    itemView.gameDownloadView.progressBarWidth = progressBarWidth
                    itemView.gameDownloadView.defaultProgressBarWidth = progressBarWidth
                    itemView.gameDownloadView.setProgressTextContainerMarginTop(
                        ResolutionUtils.dip2Px(
                            2f
                        )
                    )
                    itemView.gameDownloadView.progressSizeTextSize = 5f
                    itemView.gameDownloadView.progressTextSize = 5f
                    itemView.gameDownloadView.defaultLightWidth = (progressBarWidth * 1.5f).toInt()
                    itemView.gameDownloadView.setMarkBackground(-0x4D000000)
                    itemView.gameDownloadView.setSimpleProgressSize(true)
                    // Assigned after the style setters, so the game is given to a view that is
                    // already set up.
                    itemView.gameDownloadView.gameInfo = it
                    itemView.gameDownloadView.setBorderRadius(180)

                    if (!hasReportShow) {
                        WhoHasSeenMeReporter.reportWhoHasSeenMeGameRecShow()
                        hasReportShow = true
                    }
                }
            }
        }
    }

}
