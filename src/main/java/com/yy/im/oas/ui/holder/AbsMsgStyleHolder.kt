/*
 * Base view holder for the message rows, holding the parts every row shares. Clicks and long
 * clicks report the bound message to an IItemHolderCallback. setData reports the bind, shows the
 * time label and shows or hides a game download view depending on whether the message's extend is
 * a GameInfo. That download view is set up once per holder, the first time a game message is
 * bound, and its visibility listener shows or hides the buttonMark overlay.
 */
package com.yy.im.oas.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.yy.appbase.DpToPxDef
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.utils.ResolutionUtils
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.widget.GameDownloadingView
import com.yy.im.DR
import com.yy.im.R
import com.yy.im.oas.data.msg.IMsgStyle
import com.yy.im.oas.ui.IItemHolderCallback
import com.yy.im.oas.ui.ImTimeView

abstract class AbsMsgStyleHolder<T : IMsgStyle>(
    itemView: View,
    val callback: IItemHolderCallback
) : BaseItemBinder.ViewHolder<T>(itemView) {
    /**
     * These views are looked up once and reached through safe calls, so layouts without them still
     * bind.
     */
    private val imTimeView = itemView.findViewById<ImTimeView>(R.id.imTime)
    private val gameDownloadView = itemView.findViewById<GameDownloadingView>(R.id.gameDownloadView)
    private val buttonMark = itemView.findViewById<View?>(R.id.buttonMark)
    init {
        // data is read when the click happens, so after the holder is reused it reports the
        // message bound at that moment.
        itemView.setOnClickListener{ callback.onItemClick(data) }
        itemView.setOnLongClickListener { callback.onItemLongClick(data) }
    }

    override fun setData(data: T) {
        super.setData(data)
        callback.onItemBind(data)
        imTimeView?.showTime(data.showTime, data.ts)
        if (data.extend is GameInfo) {
            initGameDownView()
            gameDownloadView?.apply {
                setGameInfo(data.extend as GameInfo)
                visibility = View.VISIBLE
            }
        } else {
            // A reused holder that bound a game message before drops that GameInfo and hides the
            // view.
            gameDownloadView?.apply {
                setGameInfo(null)
                visibility = View.GONE
            }
        }
    }

    /**
     * Holders are reused, so this flag keeps the download view's one-time setup from running again
     * on later game messages.
     */
    private var hadInitDownloadView = false
    private fun initGameDownView() {
        if (hadInitDownloadView) {
            return
        }
        hadInitDownloadView = true
        gameDownloadView?.apply {
            setMarkBackground(-0x4d000000)
            val width = DpToPxDef.RESOLUTION_100_DP
            val pauseImgWidth = DpToPxDef.RESOLUTION_20_DP
            type = 1
            progressBarWidth = width
            borderRadius = 2
            defaultProgressBarWidth = width
            pauseImgSize = pauseImgWidth
            setProgressBarDrawable(R.drawable.download_oa_progress_bar)
            pauseTextVisibility = View.GONE
            setProgressShow(false)
            val lp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            lp.bottomMargin = ResolutionUtils.dip2Px(17f)
            progressBarLP = lp
            setBubbleSvga(DR.red_loading_bubble)
            setMarkBackground(0x0)
            downloadViewType = 1
            setDownloadViewListener(object : GameDownloadingView.IDownloadViewListener {
                // Keeps the buttonMark overlay in step with whether the download view is showing.
                override fun onVisibilityleChange(show: Boolean) {
                    showDownloadBg(show)
                }
            })
        }
    }

    private fun showDownloadBg(show: Boolean) {
        buttonMark?.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
