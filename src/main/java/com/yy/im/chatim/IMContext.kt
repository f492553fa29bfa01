/*
 * Serves as the shared context for one IM chat page. It holds the controller, window callback,
 * lifecycle dispatcher and dialog manager it is given, and hands out page view models that are
 * created on first access through getViewModel. The window is attached later by initViewWindow,
 * which also starts keyboard watching. Window-derived properties return null before that call and
 * again after onDestroy. Keyboard events arrive through a listener that keeps only a weak
 * reference back to the context, and are passed on to every listener added with
 * addKeyBoarListenerList.
 */
package com.yy.im.chatim

import android.view.MotionEvent
import android.view.ViewGroup
import com.yy.appbase.core.DefaultController
import com.yy.appbase.util.KeyboardHelper
import com.yy.base.env.RuntimeContext
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.mvp.base.PageMvpContext
import com.yy.im.chatim.data.MsgBundle
import com.yy.im.chatim.ui.IMessageWindowCallback
import com.yy.im.chatim.ui.MsgWindow
import com.yy.im.module.room.lifecycle.ImLifeEventDispatcherImpl
import com.yy.im.module.room.refactor.ImClickEventHandler
import com.yy.im.module.room.refactor.callback.IKeyBoarListener
import com.yy.im.module.room.refactor.game.IMGameVM
import com.yy.im.module.room.refactor.viewmodel.CanGoOtherPageVM
import com.yy.im.module.room.refactor.viewmodel.EmptyViewVM
import com.yy.im.module.room.refactor.viewmodel.FriendShipVM
import com.yy.im.module.room.refactor.viewmodel.HiidoReportVM
import com.yy.im.module.room.refactor.viewmodel.IMPostVM
import com.yy.im.module.room.refactor.viewmodel.ImBottomVM
import com.yy.im.module.room.refactor.viewmodel.ImGuideVM
import com.yy.im.module.room.refactor.viewmodel.ImInputVM
import com.yy.im.module.room.refactor.viewmodel.ImMsgVM
import com.yy.im.module.room.refactor.viewmodel.ImOutOfLineVM
import com.yy.im.module.room.refactor.viewmodel.ImPublicScreenVM
import com.yy.im.module.room.refactor.viewmodel.ImPushVM
import com.yy.im.module.room.refactor.viewmodel.ImSubscribeVM
import com.yy.im.module.room.refactor.viewmodel.ImTeamUpVM
import com.yy.im.module.room.refactor.viewmodel.ImTopBarVM
import com.yy.im.module.room.refactor.viewmodel.ImUserInfoVM
import com.yy.im.module.room.refactor.viewmodel.InChatRoomVM
import com.yy.im.module.room.refactor.viewmodel.RecordVM
import com.yy.im.module.room.refactor.viewmodel.UserProfileVM
import com.yy.im.module.room.refactor.viewmodel.WemeetVM
import java.lang.ref.WeakReference

/**
 * The activity from the controller and the tag "IM" are passed to PageMvpContext.
 */
class IMContext(
    val controller: DefaultController, val callback: IMessageWindowCallback, // 生命周期Dispatcher
    val mImLifeEventDispatcher: ImLifeEventDispatcherImpl, val mDialogLinkManager: DialogLinkManager
) : PageMvpContext(controller.getActivity(), "IM") {
    /**
     * Set by initViewWindow and cleared by onDestroy. baseLayer, currentWindow, windType and
     * touchEvent all read through it, so each one yields null whenever it is null.
     */
    var mMessagePageWindow: MsgWindow? = null
    /**
     * Nothing in this class assigns it, so callers must set it before reading it, or the read
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mMsgBundle: MsgBundle
    /**
     * Duplicates are not filtered, so a listener added twice is notified twice per keyboard
     * change. The list is cleared in onDestroy.
     */
    val keyBoarListener = mutableListOf<IKeyBoarListener>()
    private var keyboardShowListener : MyOnKeyboardShowListener? = null

    /**
     * Built directly with this context instead of through getViewModel.
     */
    val imClickEventVM: ImClickEventHandler by lazy { ImClickEventHandler(this) }
    val friendShipVM: FriendShipVM by lazy {
        getViewModel(FriendShipVM::class.java)
    }
    val gameVM: IMGameVM by lazy {
        getViewModel(IMGameVM::class.java)
    }

    val canGoOtherPageVM: CanGoOtherPageVM by lazy {
        getViewModel(CanGoOtherPageVM::class.java)
    }

    val imGuideVM: ImGuideVM by lazy {
        getViewModel(ImGuideVM::class.java)
    }

    val imOutOfLineVM: ImOutOfLineVM by lazy {
        getViewModel(ImOutOfLineVM::class.java)
    }

    val hiidoReportVM: HiidoReportVM by lazy {
        getViewModel(HiidoReportVM::class.java)
    }
    val imTopBarVM : ImTopBarVM by lazy {
        getViewModel(ImTopBarVM::class.java)
    }

    /**
     * Cache for getPostVM, kept outside a lazy delegate so the SDK check below runs on every call.
     */
    private var postVMField: IMPostVM? = null
    fun getPostVM(): IMPostVM? {
        // Whenever isHagoPartySdk() is true, the result is null, even if an instance is already
        // cached. Callers must handle null.
        if (RuntimeContext.isHagoPartySdk()) {
            return null
        }
        if (postVMField == null) {
            postVMField = getViewModel(IMPostVM::class.java)
        }
        return postVMField
    }
    val imBottomVM: ImBottomVM by lazy {
        getViewModel(ImBottomVM::class.java)
    }
    val imInputVm: ImInputVM by lazy {
        getViewModel(ImInputVM::class.java)
    }

    val imPublicScreenVM :ImPublicScreenVM by lazy {
        getViewModel(ImPublicScreenVM::class.java)
    }

    val inChatRoomVM :InChatRoomVM by lazy {
        getViewModel(InChatRoomVM::class.java)
    }

    val baseLayer: ViewGroup?
        get() = mMessagePageWindow?.getBaseLayer()

    val imUserInfoVM: ImUserInfoVM by lazy {
        getViewModel(ImUserInfoVM::class.java)
    }

    val imSubscribeVM: ImSubscribeVM by lazy {
        getViewModel(ImSubscribeVM::class.java)
    }

    val env: Environment?
        get() = controller.getEnvironment()

    val currentWindow: MsgWindow?
        get() = mMessagePageWindow

    val windType: Int?
        get() = mMessagePageWindow?.getWindowType()

    val touchEvent: MotionEvent?
        get() = mMessagePageWindow?.getTouchEvent()

    val emptyViewVM : EmptyViewVM by lazy {
        getViewModel(EmptyViewVM::class.java)
    }

    val recordVM: RecordVM by lazy { getViewModel(RecordVM::class.java) }

    val imMsgVm : ImMsgVM by lazy {
        getViewModel(ImMsgVM::class.java)
    }
    val pushVM : ImPushVM by lazy {
        getViewModel(ImPushVM::class.java)
    }

    val wemeetVM : WemeetVM by lazy {
        getViewModel(WemeetVM::class.java)
    }

    val userProfileVM : UserProfileVM by lazy {
        getViewModel(UserProfileVM::class.java)
    }

    val teamUpVM : ImTeamUpVM by lazy {
        getViewModel(ImTeamUpVM::class.java)
    }


    /**
     * The window is assigned before the listener is built, because the listener's super
     * constructor reads currentWindow. Building it first would pass null there.
     */
    fun initViewWindow(window: MsgWindow) {
        this.mMessagePageWindow = window
        keyboardShowListener = MyOnKeyboardShowListener(this)
        // The constructor argument only reaches the super constructor. The weak back-reference
        // used by onShow is set here.
        keyboardShowListener?.setImContext(this)
        KeyboardHelper.watchKeyboardStatus(this.mMessagePageWindow, keyboardShowListener)
    }

    /**
     * Breaking the listener's back-reference makes any late keyboard event reach nothing instead
     * of this destroyed context.
     */
    override fun onDestroy() {
        keyBoarListener.clear()
        mMessagePageWindow = null
        keyboardShowListener?.setImContext(null)
        keyboardShowListener = null
        super.onDestroy()
    }

    /**
     * 窗口即将hide
     */
    fun onBeforeWindowHide() {
        // Unregisters the same listener instance that initViewWindow registered. After onDestroy,
        // both the window and the listener are null here.
        KeyboardHelper.unwatchKeyboardStatus(mMessagePageWindow, keyboardShowListener);
    }

    fun addKeyBoarListenerList(listener :IKeyBoarListener){
        keyBoarListener.add(listener)
    }


    class MyOnKeyboardShowListener(imContext: IMContext?) :
        KeyboardHelper.OnKeyboardShowListener(imContext?.currentWindow) {

        /**
         * Held weakly so the watcher registered with KeyboardHelper does not keep the context
         * alive.
         */
        private var imContext: WeakReference<IMContext>? = null

        fun setImContext(imContext: IMContext?) {
            if(imContext  == null){
                this.imContext = null
            }else{
                this.imContext = WeakReference(imContext)
            }
        }

        /**
         * Does nothing once the reference is null or has been collected. Otherwise it forwards the
         * visibility flag and height to each listener in the order they were added.
         */
        override fun onShow(isShowing: Boolean, keyboardHeight: Int) {
            this.imContext?.get()?.keyBoarListener?.forEach {
                it.onShow(isShowing, keyboardHeight)
            }
        }
    }
}
