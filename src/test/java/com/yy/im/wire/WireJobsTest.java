package com.yy.im.wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.hummer.im.model.chat.Message;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.service.ICIMService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.channel.base.service.IMsgService;
import com.yy.hiyo.channel.publicscreen.BaseImMsg;
import com.yy.hiyo.im.ImDataFactory;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.IMsgReqCallback;
import com.yy.hiyo.im.base.ImMsgReqParam;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.R;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.protocol.MsgProtocolProxy;
import com.yy.im.protocol.MsgProtocolSwitch;
import com.yy.im.ui.window.chattab.tab.ChannelTab;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** B1 send, B2 pull and ack, B3/B4 CIM session, receive, revoke and backlog, B5 channel messages over CIM. */
public class WireJobsTest extends ImTestBase {

    /**
     * Later tests start with CIM off for private messages. The CIM test asserts exactly that
     * before switching it on.
     */
    @After
    public void serverCimOff() {
        StubServer.get().setUseCim(false);
    }

    /** Starts the program again, as a user would: the new CIM session asks the server's switch. */
    private void restart() {
        // The switch is read when a session starts, so the program is closed and started anew.
        mController.close();
        startProgram();
    }

    /** The server turns CIM on for private messages; the restarted program takes it up. */
    private void serverCimOn() {
        StubServer.get().setUseCim(true);
        restart();
        assertTrue(MsgProtocolSwitch.INSTANCE.isSwitch());
        assertTrue(ServiceManagerProxy.getService(ICIMService.class).isOpened());
    }

    /** The messages the receive service announces to the chat list. */
    private List<ImMessageDBBean> listenReceived() {
        List<ImMessageDBBean> got = new ArrayList<>();
        // Register before the message is sent, or its notification is missed.
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_NEW_MSG, n -> {
            // The notification carries a list of stored beans.
            for (Object o : (List<?>) n.extObj) {
                got.add((ImMessageDBBean) o);
            }
        });
        return got;
    }

    private static boolean has(List<ImMessageDBBean> beans, long from, String text) {
        for (ImMessageDBBean b : beans) {
            if (b.getUid() == from && text.equals(b.getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void offlineMessageArrivesAndIsAcked() {
        long me = AccountUtil.getUid();
        List<ImMessageDBBean> got = listenReceived();
        // The message waits in the server's inbox until it is pulled. An empty inbox afterwards
        // means it was acked.
        StubServer.get().sendMsg(40201, me, null, 1, 1, "{\"content\":{\"text\":\"hi b2\"}}", "b2-1");
        ServiceManagerProxy.getService(ImService.class).getReceiveMsg().pullMsg(0);
        idle(2);
        assertTrue(has(got, 40201, "hi b2"));
        assertTrue(StubServer.get().pullMsgs(me).isEmpty());
    }

    @Test
    public void cimOpensAndDeliversPushedMessage() {
        long me = AccountUtil.getUid();
        // The CIM session is open even while the switch is off, so being open does not mean
        // private messages use it.
        assertTrue(ServiceManagerProxy.getService(ICIMService.class).isOpened());
        assertFalse(MsgProtocolSwitch.INSTANCE.isSwitch());
        serverCimOn();
        List<ImMessageDBBean> got = listenReceived();
        StubServer.get().sendMsg(40301, me, null, 1, 1, "{\"content\":{\"text\":\"hi b3\"}}", "b3-1");
        idle(2);
        assertTrue(has(got, 40301, "hi b3"));
        // Delivered over CIM: it left the server's inbox.
        assertTrue(StubServer.get().pullMsgs(me).isEmpty());
    }

    @Test
    public void cimSendThenRevoke() {
        long me = AccountUtil.getUid();
        long peer = 40401;
        serverCimOn();
        ImService im = ServiceManagerProxy.getService(ImService.class);
        Pair<ImMessageDBBean, ImMsgReqParam> pair = ImDataFactory.sendTextMsg("hi b4", peer, "", "Peer", null);
        List<Object> results = new ArrayList<>();
        IMsgReqCallback<Object> cb = new IMsgReqCallback<Object>() {
            @Override
            public void onSucceed(Object result) {
                results.add(result);
            }

            @Override
            public void onFailed(long code, String reason) {
                results.add(code + " " + reason);
            }
        };
        // Raw cast, because the callback here takes Object results.
        im.getSendService().sendOldIMToDbMsg(pair.first, pair.second, (IMsgReqCallback) cb);
        idle(2);
        // On success the first result is the stored bean. A failure would put a String here, and
        // the cast would throw.
        ImMessageDBBean sent = (ImMessageDBBean) results.get(0);
        // It reached the server and waits in the peer's inbox.
        List<StubServer.Msg> inbox = StubServer.get().pullMsgs(peer);
        assertEquals(sent.getSerial(), inbox.get(inbox.size() - 1).seq);
        ImMsgReqParam param = new ImMsgReqParam(me, peer, 0, 1, "");
        param.setUuid(sent.getSerial());
        MsgProtocolProxy.INSTANCE.revokeMsg(param, cb);
        // The same param is reused with an unknown id, so this second revoke fails.
        param.setUuid("no-such-message");
        MsgProtocolProxy.INSTANCE.revokeMsg(param, cb);
        idle(2);
        // This assumes the results arrive in the order the revokes were sent: the stored bean,
        // then a Message, then the failure's String.
        assertEquals(3, results.size());
        assertTrue(results.get(1) instanceof Message);
        assertTrue(results.get(2) instanceof String);
        // The revoke reaches the receive service, which marks the stored message revoked.
        assertEquals(62, sent.getMsgType());
    }

    /** B4: with CIM on, a message sent to me while another user was signed in arrives once when I am back. */
    @Test
    public void queuedMessageArrivesOnceOverCimWhenBack() {
        long me = AccountUtil.getUid();
        serverCimOn();
        // Signs in as another user while stopped, sends a message to me, then stops again.
        mController.pause().stop();
        System.setProperty("account.uid", "40601");
        try {
            mController.start().resume();
            idle(2);
            Pair<ImMessageDBBean, ImMsgReqParam> pair = ImDataFactory.sendTextMsg("hi b4q", me, "", "Me", null);
            ServiceManagerProxy.getService(ImService.class).getSendService().sendOldIMToDbMsg(pair.first, pair.second, null);
            idle(2);
            mController.pause().stop();
        } finally {
            System.clearProperty("account.uid");
        }
        List<ImMessageDBBean> got = listenReceived();
        mController.start().resume();
        idle(2);
        // Exactly one: the message must not come both over CIM and from the pull.
        assertEquals(1, got.stream().filter(b -> b.getUid() == 40601 && "hi b4q".equals(b.getContent())).count());
        assertTrue(StubServer.get().pullMsgs(me).isEmpty());
    }

    /**
     * B5: entering my channel from its tab records me in it on the server and opens its public
     * screen with its history; what the server then posts there comes over CIM; a delete reaches
     * the server's history.
     */
    @Test
    public void channelMessagesOverCimReachPublicScreen() {
        long me = AccountUtil.getUid();
        // The tab's page view is created fresh here, only to press its enter button.
        tab(ChannelTab.class).createPageView(mActivity).getView().findViewById(R.id.enterChannel).performClick();
        idle(2);
        assertEquals("c_1001", StubServer.get().getUser(me).channelId);
        IMsgService channel = ServiceManagerProxy.getService(IMsgService.class);
        List<StubServer.ChannelMsg> history = StubServer.get().getChannelMsgs("c_1001", 0);
        // The public screen must end with the last message of the server's channel history.
        assertEquals(history.get(history.size() - 1).uuid, last(channel.getScreenMsgs()).getMsgId());

        assertEquals(0, tab(ChannelTab.class).getRedPoint().getRedCount());

        StubServer.ChannelMsg posted = StubServer.get().postChannelMsg(1001, "c_1001", "hi b5", 0);
        idle(2);
        assertEquals(posted.uuid, last(channel.getScreenMsgs()).getMsgId());
        // I am in the channel: its tab counts none.
        assertEquals(0, tab(ChannelTab.class).getRedPoint().getRedCount());
        channel.deleteMsg("c_1001", last(channel.getScreenMsgs()));
        idle(2);
        assertFalse(StubServer.get().getChannelMsgs("c_1001", 0).contains(posted));
    }

    private static BaseImMsg last(List<BaseImMsg> screen) {
        return screen.get(screen.size() - 1);
    }
}
