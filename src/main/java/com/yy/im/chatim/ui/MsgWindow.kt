/*
 * Hosts one MessagePageNew in the window's base layer, built from an IMContext, and keeps the
 * latest touch-down event for getTouchEvent. The init block sets the window type and builds the
 * page. updateTarget swaps in a new context by removing the current page first, because createPage
 * only builds when no page exists.
 */
package com.yy.im.chatim.ui

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.im.R
import com.yy.im.chatim.IMContext

/**
 * @Description: 消息界面的window
 */
public class MsgWindow(private var mImContext: IMContext, callBacks: UICallBacks?) :
    DefaultWindow(mImContext.context, callBacks, "MessagePage") {
    private var msgPage: MessagePageNew? = null
    private var touchEvent: MotionEvent? = null

    fun getTouchEvent(): MotionEvent? {
        return touchEvent
    }

    init {
        windowType = 100
        createPage()
    }

    fun updateTarget(imContext: IMContext) {
        mImContext = imContext
        msgPage?.let {
            baseLayer.removeView(it)
            msgPage = null
        }
        createPage()
    }

    private fun createPage() {
        // This guard keeps at most one page in baseLayer, which is why updateTarget sets msgPage
        // to null before calling it.
        if (msgPage == null) {
            // The context is given this window before the page is built from it.
            mImContext.initViewWindow(this)
            msgPage = MessagePageNew(mImContext)
            baseLayer.addView(msgPage)
        }
    }

    override fun onShown() {
        super.onShown()
        // This is set again on each show, so a mode changed while the window was hidden is reset
        // here.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun getNeedOffsetView(): View? {
        return msgPage?.findViewById(R.id.im_title_layout)
    }

    override fun isTranslucentBar(): Boolean {
        return true
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is stored, so later move or up events never replace it and
        // getTouchEvent returns the last press. A null event is still passed on to the superclass.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            touchEvent = ev
        }
        return super.dispatchTouchEvent(ev)
    }

}
