/*
 * Draws a centred text banner into bannerHolder and fills the pay-level string with 0 every time.
 * Construction registers the presenter with the page's dispatcher and draws the banner at once,
 * and each later window show only rewrites its text. On detach the banner is removed and
 * forgotten, so a later show builds a fresh one.
 */
package com.yy.im.recharge.paylevel

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.framework.core.ui.AbstractWindow
import com.yy.im.R
import com.yy.im.recharge.base.PageWindowEventDispatcher

/**
 * The pay-level banner at the top of the recharge account page. There is no billing here, so
 * the user has paid nothing and the banner shows level 0.
 */
class PayLevelPresenter(
    private val context: Context,
    private val bannerHolder: ViewGroup,
    dispatcher: PageWindowEventDispatcher
) : PageWindowEventDispatcher.IWindowEventListener {
    /**
     * Created lazily by showLevel. It is null before the first draw and again after detach.
     */
    private var mBanner: YYTextView? = null

    init {
        dispatcher.addListener(this)
        showLevel()
    }

    override fun onWindowShown(window: AbstractWindow) {
        showLevel()
    }

    private fun showLevel() {
        // Reuses the existing banner, so repeated shows update the text instead of stacking new
        // views in the holder.
        val banner = mBanner ?: YYTextView(context).also {
            it.gravity = Gravity.CENTER
            val pad = ResolutionUtils.dip2Px(12f)
            it.setPadding(pad, pad, pad, pad)
            bannerHolder.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
            mBanner = it
        }
        banner.text = context.getString(R.string.im_recharge_pay_level, UNPAID_LEVEL)
    }

    override fun onWindowDetach(window: AbstractWindow) {
        mBanner?.let { bannerHolder.removeView(it) }
        mBanner = null
    }

    companion object {
        private const val UNPAID_LEVEL = 0
    }
}
