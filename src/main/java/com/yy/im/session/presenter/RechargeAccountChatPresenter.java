/*
 * Drives the session type built from RechargeAccountChatSession and ImMessageDBBean records. It
 * ignores notifications and reports a user uid of 0 for every session. A click on an entry with a
 * positive uid opens the IM page for that uid. An entry whose uid is zero or negative is deleted
 * from ImModule instead of being opened.
 */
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
import com.yy.im.model.RechargeAccountChatSession;
import com.yy.im.session.bean.SessionClzConfig;
import com.yy.im.session.bean.SessionConfig;

public class RechargeAccountChatPresenter extends BaseSessionPresenter {
    /**
     * Returned unchanged by getSessionConfig; the same instance is shared by every caller.
     */
    private SessionConfig mSessionConfig = new SessionConfig(0, 0);

    private SessionClzConfig mSessionClzConfig = new SessionClzConfig(
            15,
            ImMessageDBBean.class,
            RechargeAccountChatSession.class);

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
        // A session without a usable uid has no page to open, so it is removed and the click goes
        // no further.
        if (uid <= 0) {
            ImModule imModule = KvoModuleManager.getModule(ImModule.class);
            imModule.deleteSession(chatSession.getSessionId());
            return;
        }
        ImPageSourceData imPageBean = new ImPageSourceData(uid, 4);
        // The page opens only when ImService is registered; if it is not, the click does nothing
        // beyond the base handling.
        if (ServiceManagerProxy.getService(ImService.class) != null) {
            ServiceManagerProxy.getService(ImService.class).openImPage(imPageBean);
        }
    }
}
