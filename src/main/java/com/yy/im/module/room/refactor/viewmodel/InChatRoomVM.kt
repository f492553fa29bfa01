/*
 * Turns the host lifecycle into window events for the IM context's current window through one
 * ImWindowEventDispatcher: start is attach, resume is shown, stop is hidden, and destroy is
 * detach. Each event is skipped when there is no current window. The same dispatcher is handed to
 * the InChannelPresenter made in initView.
 */
package com.yy.im.module.room.refactor.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.yy.im.chatim.IMViewModel
import com.yy.im.module.room.inchannel.InChannelPresenter
import com.yy.im.module.room.lifecycle.ImWindowEventDispatcher
import com.yy.im.ui.widget.PlaceHolderView

class InChatRoomVM : IMViewModel() {
    private var mInChannelPresenter: InChannelPresenter? = null
    /**
     * Shared by the lifecycle methods and the presenter, so the presenter sees the window events
     * sent here.
     */
    private val mImWindowEventDispatcher = ImWindowEventDispatcher()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mvpContext.currentWindow?.let {
            mImWindowEventDispatcher.onWindowShown(it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onWindowAttach() {
        mvpContext.currentWindow?.let {
            mImWindowEventDispatcher.onWindowAttach(it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onWindowHidden() {
        mvpContext.currentWindow?.let {
            mImWindowEventDispatcher.onWindowHidden(it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onWindowDetach() {
        mvpContext.currentWindow?.let {
            mImWindowEventDispatcher.onWindowDetach(it)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLeaveRoom() {
        // Clearing the presenter on pause makes the next initView build a new one.
        mInChannelPresenter = null
    }

    fun initView(placeHolder: PlaceHolderView?) {
        // With no placeholder nothing is built. Otherwise a presenter is created only if none
        // exists since the last pause.
        placeHolder ?: return

        if (mInChannelPresenter == null) {
            mInChannelPresenter = InChannelPresenter(placeHolder, mTargetUid, mImWindowEventDispatcher)
        }
    }
}
