/*
 * Tests module start-up wiring and ImService page routing. They drive the running program through
 * the global NotificationCenter, the service manager and StubServer, then check the top window or
 * server state after idle(...). One test swaps in a recording IWebService, and one opens IM pages
 * for three uids. The last restarts the activity under another account, chosen through the
 * "account.uid" system property.
 */
package com.yy.im.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.notify.NotificationIdDef;
import com.yy.appbase.service.ICIMService;
import com.yy.appbase.service.IWebService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.webservice.WebEnvSettings;
import com.yy.webservice.event.JsEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A1 module start-up and A2 ImService. */
public class StartupJobsTest extends ImTestBase {

    @Test
    public void beforeWebLoadAddsImJsEventsOnce() {
        List<JsEvent> events = new ArrayList<>();
        // The replacement service keeps every JsEvent passed to addGlobalJsEvent, so the test can
        // count the registrations and call the one it got.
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
        // The notification is sent twice on purpose: the single event asserted below shows the IM
        // events are added only once, however often the notification comes.
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.N_BEFORE_WEB_LOAD, null));
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationIdDef.N_BEFORE_WEB_LOAD, null));
        idle(1);
        assertEquals(1, events.size());
        assertEquals("im.openChat", events.get(0).method());

        // A web page calling it opens the chat with that user.
        events.get(0).jsCall("{\"uid\":30501}");
        // The JSON uid 30501 passed to jsCall must lead to the chat page with that user, checked
        // through the top window.
        idle(2);
        assertEquals("MessagePage", topWindow().getName());
    }

    @Test
    public void openImPageRoutesByUid() {
        ImService im = ServiceManagerProxy.getService(ImService.class);
        im.openImPage(new ImPageSourceData(30502, 1));
        idle(2);
        assertEquals("MessagePage", topWindow().getName());
        // The test expects uid 10 to open OfficialMessage and uid 13 RechargeAccount, while an
        // ordinary uid such as 30502 opens MessagePage.
        im.openImPage(new ImPageSourceData(10, 1));
        idle(2);
        assertEquals("OfficialMessage", topWindow().getName());
        im.openImPage(new ImPageSourceData(13, 1));
        idle(2);
        assertEquals("RechargeAccount", topWindow().getName());
    }

    @Test
    public void launcherReportsAccountChangeBackInForeground() {
        mController.pause().stop();
        // The property is set while the activity is stopped, so the restart signs in as 30503, and
        // it is cleared in finally so later tests get the default account back.
        System.setProperty("account.uid", "30503");
        // Puts the new account in channel c_1004 before the restart, so its channel can appear in
        // the tab bar.
        StubServer.get().joinChannel(30503, "c_1004", 1);
        try {
            mController.start().resume();
            idle(2);
            // The new account's CIM session is open and what waited for it was pulled.
            assertTrue(ServiceManagerProxy.getService(ICIMService.class).isOpened());
            assertTrue(StubServer.get().pullMsgs(30503).isEmpty());
            // The tab bar shows the new account's channels.
            assertTrue(texts(windows().get(0)).contains("Dan's games"));
        } finally {
            System.clearProperty("account.uid");
        }
    }
}
