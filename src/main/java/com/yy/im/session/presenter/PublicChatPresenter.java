package com.yy.im.session.presenter;

import android.view.View;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.Notification;
import com.yy.hiyo.im.ImService;
import com.yy.im.model.ChatSession;
import com.yy.im.model.PublicChatSession;
import com.yy.im.session.bean.SessionClzConfig;
import com.yy.im.session.bean.SessionConfig;

/**
 * Presenter for public-chat sessions. It reacts to no notifications and only handles taps.
 */
public class PublicChatPresenter extends BaseSessionPresenter {
    private SessionConfig mSessionConfig = new SessionConfig(0, 0);
    private SessionClzConfig mSessionClzConfig = new SessionClzConfig(3, ImMessageDBBean.class, PublicChatSession.class);

    @Override
    public void notify(Notification notification) {

    }

    @Override
    public SessionConfig getSessionConfig() {
        return mSessionConfig;
    }

    @Override
    public long getUserUid(ChatSession session) {
        return 0;
    }

    @Override
    public SessionClzConfig getSessionClzConfig() {
        return mSessionClzConfig;
    }

    @Override
    public void handleClickItem(ChatSession chatSession, View v, int position, int from) {
        super.handleClickItem(chatSession, v, position, from);
        long uid = chatSession.getUid();
        // A row with no valid uid cannot open a chat, so it is deleted instead of opened.
        if (uid <= 0) {
            KvoModuleManager.getModule(ImModule.class).deleteSession(chatSession.getSessionId());
            return;
        }

        // Opens the chat page with source code 4. Nothing happens if ImService is unavailable.
        ImPageSourceData imPageBean = new ImPageSourceData(uid, 4);
        if (ServiceManagerProxy.getService(ImService.class) != null) {
            ServiceManagerProxy.getService(ImService.class).openImPage(imPageBean);
        }
    }
}
