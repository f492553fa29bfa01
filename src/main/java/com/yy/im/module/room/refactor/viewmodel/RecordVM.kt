/*
 * Holds the layer for the voice record view and fills it with a view made by the bottom view
 * model, but only when the voice service reports voice usable for IM. It also moves the layer's
 * bottom margin so the layer sits above the emoticon panel. initView must be called first; until
 * then the null-safe calls skip all work on the layer.
 */
package com.yy.im.module.room.refactor.viewmodel

import android.view.View
import android.view.ViewGroup

import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.hiyo.voice.base.offlinevoice.IVoiceChatService
import com.yy.hiyo.voice.base.offlinevoice.VoiceScene
import com.yy.im.chatim.IMViewModel

class RecordVM : IMViewModel() {
    private var mRecordLayer: YYFrameLayout? = null

    fun adjustRecordView(emoticonView: View, showEmotion: Boolean) {
        // 根据emoticon的高度来调整record view的高度
        val layoutParams: ViewGroup.MarginLayoutParams? = mRecordLayer?.layoutParams as ViewGroup.MarginLayoutParams?

        if (!showEmotion) {
            layoutParams?.bottomMargin = 0
            mRecordLayer?.setLayoutParams(layoutParams)
        } else {
            // Posting waits until the emoticon view has been measured, so the margin uses its real
            // height rather than a stale or zero one.
            emoticonView.post {
                layoutParams?.bottomMargin = emoticonView.getMeasuredHeight()
                mRecordLayer?.setLayoutParams(layoutParams)
            }
        }
    }

    fun initView(recordLayer: YYFrameLayout?) {
        mRecordLayer = recordLayer
    }

    fun createRecordView() {// 语音可用时才创建并显示录音视图
        if (isVoiceValid()) {
            // A null view adds nothing, yet the layer is still made visible. Each call may add
            // another view.
            mvpContext.imBottomVM.createRecordView()?.let {
                mRecordLayer?.addView(it)
            }
            mRecordLayer?.visibility = View.VISIBLE
        }
    }

    fun isVoiceValid(): Boolean {
        val voiceChatService = serviceManager.getService(IVoiceChatService::class.java)
        return voiceChatService.isVoiceValid(VoiceScene.IM)
    }

}
