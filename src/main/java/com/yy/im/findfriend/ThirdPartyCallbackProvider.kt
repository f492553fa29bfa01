/*
 * Supplies ready-made callbacks for third-party authorization and account binding, each reporting
 * its outcome with a long toast through the given Activity. Every callback method checks whether
 * it runs on the main thread and either shows the toast at once or posts the same work there. One
 * binding error code opens a confirm dialog instead of a toast. Confirming that dialog dispatches
 * a switch-bind message that carries a private Facebook login callback, whose success then
 * dispatches a message to pop the find-friend window.
 */
package com.yy.im.findfriend

import android.app.Activity
import android.widget.Toast
import com.yy.appbase.ui.dialog.OkCancelDialog
import com.yy.appbase.ui.dialog.OkCancelDialogListener
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack
import com.yy.hiyo.login.base.IFacebookLoginCallback
import com.yy.hiyo.login.base.IThirdPartyAuthorizationCallBack
import com.yy.im.R
import com.yy.im.msg.ImModuleMsgDef
import com.yy.socialplatformbase.data.LoginSuccessResult

/**
 * The context serves both as the toast context and as the host of the switch-account dialog.
 */
class ThirdPartyCallbackProvider(val context: Activity) {
    /**
     * Success, cancel and error each map to one fixed string here; the login result, error code
     * and exception are never read.
     */
    val authCallback = object : IThirdPartyAuthorizationCallBack() {

        override fun onSuccess(result: LoginSuccessResult?) {
            // The calling thread is not fixed, so it is checked on each call; when it is already
            // the main thread the toast shows without a post delay.
            if (YYTaskExecutor.isMainThread()) {
                ToastUtils.showToast(
                    context,
                    R.string.bind_fb_success,
                    Toast.LENGTH_LONG
                )
            } else {
                YYTaskExecutor.postToMainThread {
                    ToastUtils.showToast(
                        context,
                        R.string.bind_fb_success,
                        Toast.LENGTH_LONG
                    )
                }
            }
        }

        override fun onCancel() {
            if (YYTaskExecutor.isMainThread()) {
                ToastUtils.showToast(context, R.string.fb_bind_cancel, Toast.LENGTH_LONG)
            } else {
                YYTaskExecutor.postToMainThread {
                    ToastUtils.showToast(context, R.string.fb_bind_cancel, Toast.LENGTH_LONG)
                }
            }
        }

        // Any error code or exception gives the same failure toast.
        override fun onError(errorCode: Int, e: Exception?) {
            if (YYTaskExecutor.isMainThread()) {
                ToastUtils.showToast(
                    context,
                    R.string.fb_bind_fail,
                    Toast.LENGTH_LONG
                )
            } else {
                YYTaskExecutor.postToMainThread {
                    ToastUtils.showToast(
                        context,
                        R.string.fb_bind_fail,
                        Toast.LENGTH_LONG
                    )
                }
            }
        }

    }

    /**
     * Unlike authCallback, this callback's onError chooses its reaction from the error code.
     */
    val bindCallBack = object : IBindThirdPartyAccountCallBack {
        override fun onSuccess() {
            if (YYTaskExecutor.isMainThread()) {
                ToastUtils.showToast(
                    context,
                    R.string.tips_connect_success,
                    Toast.LENGTH_LONG
                )
            } else {
                YYTaskExecutor.postToMainThread {
                    ToastUtils.showToast(
                        context,
                        R.string.tips_connect_success,
                        Toast.LENGTH_LONG
                    )
                }
            }
        }

        override fun onCancel() {
            if (YYTaskExecutor.isMainThread()) {
                ToastUtils.showToast(
                    context,
                    R.string.fb_bind_cancel,
                    Toast.LENGTH_LONG
                )
            } else {
                YYTaskExecutor.postToMainThread {
                    ToastUtils.showToast(
                        context,
                        R.string.fb_bind_cancel,
                        Toast.LENGTH_LONG
                    )
                }
            }
        }

        override fun onError(errorCode: Int, e: Exception?) {
            // Both branches below hold the same code-to-reaction table, so a change to one must be
            // copied to the other or results would differ by calling thread.
            if (YYTaskExecutor.isMainThread()) {
                when (errorCode) {
                    // Each listed code picks its own string and 20422 alone opens the dialog. An
                    // unlisted code, for example 20411, falls to the generic fail toast.
                    20410 -> {
                        ToastUtils.showToast(
                            context,
                            R.string.fb_err_no_phone_login,
                            Toast.LENGTH_LONG
                        )
                    }
                    20412 -> {
                        ToastUtils.showToast(
                            context,
                            R.string.fb_err_phone_has_bind_other_account,
                            Toast.LENGTH_LONG
                        )
                    }
                    20413 -> {
                        ToastUtils.showToast(
                            context,
                            R.string.fb_err_account_has_bind_other_phone,
                            Toast.LENGTH_LONG
                        )
                    }
                    20422 -> {
                        // This branch already runs on the main thread, so the dialog is built
                        // directly.
                        showSwitchAccountDialog()
                    }
                    else -> {
                        ToastUtils.showToast(
                            context,
                            R.string.fb_connect_fail,
                            Toast.LENGTH_LONG
                        )
                    }
                }
            } else {
                // This is the posted copy of the table above, run later on the main thread.
                YYTaskExecutor.postToMainThread {
                    when (errorCode) {
                        20410 -> {
                            ToastUtils.showToast(
                                context,
                                R.string.fb_err_no_phone_login,
                                Toast.LENGTH_LONG
                            )
                        }
                        20412 -> {
                            ToastUtils.showToast(
                                context,
                                R.string.fb_err_phone_has_bind_other_account,
                                Toast.LENGTH_LONG
                            )
                        }
                        20413 -> {
                            ToastUtils.showToast(
                                context,
                                R.string.fb_err_account_has_bind_other_phone,
                                Toast.LENGTH_LONG
                            )
                        }
                        20422 -> {
                            // Because this runs inside the posted block, the dialog is also built
                            // on the main thread.
                            showSwitchAccountDialog()
                        }
                        else -> {
                            ToastUtils.showToast(
                                context,
                                R.string.fb_connect_fail,
                                Toast.LENGTH_LONG
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * This callback is reached only through the switch-bind message. Its cancel and error methods
     * do nothing, so only a success leads anywhere.
     */
    private val facebookLoginCallback = object : IFacebookLoginCallback {

        override fun onCancel() {
        }

        override fun onSuccess() {
            // A successful switch asks, through the global dispatcher, for the find-friend window
            // to pop up.
            MsgDispatcher.getInstance()
                .sendMessage(ImModuleMsgDef.MSG_POP_FIND_FRIEND_WINDOW)
        }

        override fun onError(errorCode: String?, des: String?) {
        }
    }

    /**
     * 切换为facebook绑定的账号
     */
    private fun showSwitchAccountDialog() {
        // A new DialogLinkManager tied to context is made on each call.
        val dialogLinkManager = DialogLinkManager(context)
        val tipsDialog =
            OkCancelDialog(
                ResourceUtils.getString(R.string.facebook_switch_account),
                ResourceUtils.getString(R.string.contact_dialog_ok),
                ResourceUtils.getString(R.string.contact_dialog_cancel),
                true,
                object : OkCancelDialogListener {
                    // Cancelling sends no message, so the binding simply stays failed.
                    override fun onCancel() {}
                    override fun onOk() {
                        // Both numeric arguments are -1 and facebookLoginCallback is passed along,
                        // and its onSuccess is what leads on to the find-friend window.
                        MsgDispatcher.getInstance().sendMessage(
                            BaseMsgDef.MSG_FACEBOOK_SWITCH_BIND,
                            -1,
                            -1,
                            facebookLoginCallback
                        )
                    }
                })
        dialogLinkManager.showDialog(tipsDialog)
    }


}
