package com.yy.im.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.ICIMService;
import com.yy.appbase.service.IWebService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.hiyo.im.IMsgReceiveService;
import com.yy.hiyo.im.IMsgSendService;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.IChatPageService;
import com.yy.hiyo.im.IChatSessionController;
import com.yy.im.ImTestBase;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.event.JsEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A1 module start-up and A2 ImService. */
public class StartupJobsTest extends ImTestBase {

    @Test
    public void startupRegistersControllersAndServices() {
        Object page = MsgDispatcher.getInstance().sendMessageSync(ImBaseMsgDef.GET_CHAT_SESSION_PAGE_CONTROLLER);
        assertTrue(String.valueOf(page), page instanceof IChatSessionController);
        assertNotNull(ServiceManagerProxy.getService(ImService.class));
        assertNotNull(ServiceManagerProxy.getService(ICIMService.class));
        assertNotNull(ServiceManagerProxy.getService(IChatPageService.class));
    }

    @Test
    public void beforeWebLoadAddsImJsEventsOnce() {
        List<JsEvent> events = new ArrayList<>();
        ServiceManagerProxy.getServiceManager().setService(IWebService.class, (env, sm) -> new IWebService() {
            @Override
            public void loadUrl(String url, String title) {
            }

            @Override
            public void loadUrl(WebEnvSettings settings) {
            }

            @Override
            public void addGlobalJsEvent(JsEvent jsEvent) {
                events.add(jsEvent);
            }
        });
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.N_BEFORE_WEB_LOAD, null));
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.N_BEFORE_WEB_LOAD, null));
        idle(1);
        assertEquals(1, events.size());
        assertEquals("im.openChat", events.get(0).method());

        // A web page calling it opens the chat with that user.
        events.get(0).jsCall("{\"uid\":30501}");
        idle(2);
        System.out.println("TOP after js " + describe(topWindow()));
    }

    @Test
    public void openImPageRoutesByUid() {
        ImService im = ServiceManagerProxy.getService(ImService.class);
        assertNotNull(im.getSendService());
        assertNotNull(im.getReceiveMsg());
        im.openImPage(new ImPageSourceData(30502, 1));
        idle(2);
        System.out.println("TOP after 30502 " + describe(topWindow()) + " windows " + windows().size());
        im.openImPage(new ImPageSourceData(10, 1));
        idle(2);
        System.out.println("TOP after 10 " + describe(topWindow()) + " windows " + windows().size());
        im.openImPage(new ImPageSourceData(13, 1));
        idle(2);
        System.out.println("TOP after 13 " + describe(topWindow()) + " windows " + windows().size());
    }

    static String describe(AbstractWindow w) {
        return w == null ? "null" : w.getClass().getName() + " '" + w.getName() + "' " + texts(w);
    }
}
