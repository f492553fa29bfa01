package com.yy.im.wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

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
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.protocol.MsgProtocolProxy;
import com.yy.im.protocol.MsgProtocolSwitch;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import biz.IMMsgItem;
import biz.IMMsgSection;

/** B1 send, B2 pull and ack, B3/B4 CIM session, receive and revoke, B5 channel messages over CIM. */
public class WireJobsTest extends ImTestBase {

    @After
    public void serverCimOff() {
        StubServer.get().setUseCim(false);
    }

    /** Starts the program again, as a user would: the new CIM session asks the server's switch. */
    private void restart() {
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
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_NEW_MSG, n -> {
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
        StubServer.get().sendMsg(40201, me, null, 1, 1, "{\"content\":{\"text\":\"hi b2\"}}", "b2-1");
        ServiceManagerProxy.getService(ImService.class).getReceiveMsg().pullMsg(0);
        idle(2);
        assertTrue(has(got, 40201, "hi b2"));
        assertTrue(StubServer.get().pullMsgs(me).isEmpty());
    }

    @Test
    public void cimOpensAndDeliversPushedMessage() {
        long me = AccountUtil.getUid();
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
        im.getSendService().sendOldIMToDbMsg(pair.first, pair.second, (IMsgReqCallback) cb);
        idle(2);
        ImMessageDBBean sent = (ImMessageDBBean) results.get(0);
        // It reached the server and waits in the peer's inbox.
        List<StubServer.Msg> inbox = StubServer.get().pullMsgs(peer);
        assertEquals(sent.getSerial(), inbox.get(inbox.size() - 1).seq);
        ImMsgReqParam param = new ImMsgReqParam(me, peer, 0, 1, "");
        param.setUuid(sent.getSerial());
        MsgProtocolProxy.INSTANCE.revokeMsg(param, cb);
        param.setUuid("no-such-message");
        MsgProtocolProxy.INSTANCE.revokeMsg(param, cb);
        idle(2);
        assertEquals(3, results.size());
        assertTrue(results.get(1) instanceof com.hummer.im.model.chat.Message);
        assertTrue(results.get(2) instanceof String);
        // The revoke reaches the receive service, which marks the stored message revoked.
        assertEquals(62, sent.getMsgType());
    }

    @Test
    public void channelMessagesOverCimReachPublicScreen() {
        IMsgService channel = ServiceManagerProxy.getService(IMsgService.class);
        StubServer.get().sendChannelMsg("ch_b5", 40501, "b5-1", channelItem("b5-1"));
        idle(2);
        List<BaseImMsg> screen = channel.getScreenMsgs();
        assertEquals("b5-1", screen.get(screen.size() - 1).getMsgId());
        channel.deleteMsg("ch_b5", screen.get(screen.size() - 1));
        StubServer.get().sendChannelMsg("ch_b5", 40501, "b5-2", channelItem("b5-2"));
        idle(2);
        // A new start shows the channel's history from CIM: the deleted message is gone.
        restart();
        channel = ServiceManagerProxy.getService(IMsgService.class);
        channel.loadHistory("ch_b5", 10);
        idle(2);
        assertEquals(1, channel.getScreenMsgs().size());
        assertEquals("b5-2", channel.getScreenMsgs().get(0).getMsgId());
    }

    private static byte[] channelItem(String msgId) {
        return new IMMsgItem.Builder().msgid(msgId).sections(Collections.singletonList(
                new IMMsgSection.Builder().type(1).content("hi " + msgId).build())).build().encode();
    }
}
