/*
 * Shows a titled list of chat sessions inside a frame, using a session list component fed by the
 * same LiveData this window observes. The title depends on the type of the entrance session passed
 * in. The observer puts the list into the frame only when there are sessions, and all hooks are
 * undone on detach.
 */
package com.yy.im.ui.window;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.ui.widget.bar.SimpleTitleBar;
import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.im.R;
import com.yy.im.interfaces.OnItemDataClickListener;
import com.yy.im.interfaces.OnItemDataLongClickListener;
import com.yy.im.model.ChatSession;
import com.yy.im.model.GamePublicEntranceSession;
import com.yy.im.model.OfficialAccountEntranceSession;
import com.yy.im.ui.component.ChatSessionListComponent;

import java.util.List;

public class GamePublicSessionWindow extends DefaultWindow {
    private MutableLiveData<List<ChatSession>> mSessions;
    private ChatSessionListComponent viewComponent;
    private YYFrameLayout container;
    private ChatSession mChatSession;

    /**
     * The context must also be a LifecycleOwner, since it is cast to one when the observer is
     * registered.
     */
    public GamePublicSessionWindow(Context context, UICallBacks callBack, OnItemDataClickListener itemClickListener, MutableLiveData<List<ChatSession>> sessions, ChatSession chatSession, OnItemDataLongClickListener longClickListener) {
        super(context, callBack, "GamePublicSession");
        LayoutInflater.from(context).inflate(R.layout.im_stranger_session_window, getBaseLayer());
        SimpleTitleBar stb = findViewById(R.id.stb);
        stb.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports an exit to the window callbacks when they are present.
                if (callBack != null) {
                    callBack.onWindowExitEvent(true);
                }
            }
        });

        mChatSession = chatSession;
        // Any other session type leaves the title unset.
        if (chatSession instanceof GamePublicEntranceSession) {
            stb.setLeftTitle(ResourceUtils.getString(R.string.title_subscribe_official_msg_dialog));
        } else if (chatSession instanceof OfficialAccountEntranceSession) {
            stb.setLeftTitle(ResourceUtils.getString(R.string.title_activity_account));
        }
        mSessions = sessions;
        container = findViewById(R.id.fl_container);
        viewComponent = new ChatSessionListComponent(context, container, itemClickListener, mSessions, longClickListener, KvoModuleManager.getModule(ImModule.class).getSessionMsgUIMapper(1), 1);
        // This registration is tied to the context's lifecycle, and onDetached also removes it
        // directly.
        mSessions.observe((LifecycleOwner) context, mObserver);
    }

    private Observer<List<ChatSession>> mObserver = new Observer<List<ChatSession>>() {
        @Override
        public void onChanged(@Nullable List<ChatSession> chatSessions) {
            // The container is null after detach, so any late change is ignored.
            if (container == null) {
                return;
            }
            // The frame is cleared first, so a null or empty list leaves it empty and a non-empty
            // list shows one copy of the list.
            container.removeAllViews();
            if (chatSessions != null && !chatSessions.isEmpty()) {
                container.addView(viewComponent.getRoot());
            }
        }
    };

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        if (mSessions != null) {
            mSessions.removeObserver(mObserver);
            // Clearing the field makes a second detach skip this step.
            mSessions = null;
        }
        if (viewComponent != null) {
            viewComponent.onWindowDetach();
        }
        container = null;

        // Only a game-public entrance sends the message that clears the auto-download game id when
        // the window goes away.
        if (mChatSession instanceof GamePublicEntranceSession) {
            MsgDispatcher.getInstance().sendMessage(BaseMsgDef.MSG_CLEAR_AUTO_DOWNLOAD_GAMEID);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        if (viewComponent != null) {
            viewComponent.onWindowAttach();
        }
    }

}
