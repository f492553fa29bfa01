/*
 * Shows a list of chat sessions from a LiveData in a window built from the stranger-session
 * layout, with a back button that exits the window. A ChatSessionListComponent draws the rows into
 * the layout's container and follows the window's attach and detach.
 */
package com.yy.im.ui.window

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.ImModule
import com.yy.appbase.ui.widget.bar.SimpleTitleBar
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.im.R
import com.yy.im.interfaces.OnItemDataClickListener
import com.yy.im.interfaces.OnItemDataLongClickListener
import com.yy.im.model.ChatSession
import com.yy.im.ui.component.ChatSessionListComponent

/**
 * The official-account sessions grouped into one page. Taps and long presses on a row go through
 * the list to the session's presenter.
 */
class OfficialAccountAggregateSessionWindow(
    context: Context,
    callBacks: UICallBacks,
    sessions: LiveData<List<ChatSession<*>>?>
) : DefaultWindow(context, callBacks, "OfficialAccountAggregate") {
    private val listComponent: ChatSessionListComponent

    init {
        // Inflating into baseLayer attaches the layout there, so the findViewById calls below find
        // its title bar and container.
        LayoutInflater.from(context).inflate(R.layout.im_stranger_session_window, baseLayer)
        val titleBar = findViewById<SimpleTitleBar>(R.id.stb)
        // Tapping back asks the window callbacks to exit this window.
        titleBar.setLeftBtn(R.drawable.icon_nav_back) { callBacks.onWindowExitEvent(true) }
        titleBar.setLeftTitle(ResourceUtils.getString(R.string.title_activity_account))
        val container = findViewById<ViewGroup>(R.id.fl_container)
        // The list calls the module's presenters itself; the listeners only let it do so.
        @Suppress("UNCHECKED_CAST")
        listComponent = ChatSessionListComponent(
            context, container,
            OnItemDataClickListener<ChatSession<*>> { _, _, _ -> },
            sessions as LiveData<List<ChatSession<*>>>,
            OnItemDataLongClickListener<ChatSession<*>> { _, _, _ -> },
            KvoModuleManager.getModule(ImModule::class.java)?.getSessionMsgUIMapper(1), 1
        )
        // The component is built with the container and then its root is added into that same
        // container.
        container.addView(listComponent.root)
    }

    override fun onAttach() {
        super.onAttach()
        // Forwarding attach and detach lets the list component follow the window's lifecycle.
        listComponent.onWindowAttach()
    }

    override fun onDetached() {
        super.onDetached()
        listComponent.onWindowDetach()
    }
}
