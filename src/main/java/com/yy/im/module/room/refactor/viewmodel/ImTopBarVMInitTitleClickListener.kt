/*
 * Handles a click on the chat title layout by saving the input draft and hiding the keyboard, then
 * exits the window only when stopAllGameInvite returns false.
 */
package com.yy.im.module.room.refactor.viewmodel

import android.app.Activity
import android.view.View
import com.yy.base.utils.ImeUtil
import com.yy.im.module.room.SingleUserIMTitleLayout

class ImTopBarVMInitTitleClickListener(
    private val layout: SingleUserIMTitleLayout,
    private val vm: ImTopBarVM
) : View.OnClickListener {
    override fun onClick(v: View?) {
        vm.mvpContext.imInputVm.saveDraft()
        // The cast needs the layout's context to be an Activity, or it throws.
        ImeUtil.hideIME(layout.context as Activity)
        val isStopped = vm.mvpContext.gameVM.stopAllGameInvite()
        if(!isStopped){
            vm.onExitWindowBtnClick()
        }


    }
}
