/*
 * Controls a tap-catching view shown while the keyboard or emoticon panel is open. A tap hides the
 * view, runs the registered click listeners in order, then scrolls the chat list to the bottom.
 * Keyboard callbacks set the view's visibility, and nothing reacts until initView is called.
 */
package com.yy.im.module.room.refactor.viewmodel

import android.view.View
import com.yy.im.chatim.IMViewModel
import com.yy.im.module.room.refactor.callback.IKeyBoarListener

public class EmptyViewVM : IMViewModel() {
    private var mViewClick: View? = null
    /**
     * Listeners run in the order they were added; adding the same one twice runs it twice per tap.
     */
    private var listenerList: MutableList<View.OnClickListener> = mutableListOf()

    fun addClickListener(listener: View.OnClickListener) {
        listenerList.add(listener)
    }

    fun removeClickListener(listener: View.OnClickListener) {
        listenerList.remove(listener)
    }

    public fun initView(viewClick: View?) {
        mViewClick = viewClick
        mViewClick?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Hidden before the listeners run, so they see the view already gone.
                showViewClick(false)
                for (listener in listenerList) {
                    listener.onClick(view)
                }
                mvpContext.imPublicScreenVM.scrollChatRecyclerViewToBottom(false)
            }
        })

        // Show the click area while the keyboard or emoticon panel is open, unless GIF search is active
        mvpContext.addKeyBoarListenerList(object : IKeyBoarListener {
            override fun onShow(isShowing: Boolean, keyboardHeight: Int) {
                if (mvpContext.imInputVm.isGifSearchOpened())
                    return
                // For example, if the keyboard closes while the emoticon panel stays visible, the
                // view stays shown.
                showViewClick(isShowing || mvpContext.imInputVm.isEmoticonViewVisible())
            }
        })
    }


    public fun showViewClick(show: Boolean) {
        if (show)
            mViewClick?.visibility = View.VISIBLE
        else
            mViewClick?.visibility = View.GONE
    }

}
