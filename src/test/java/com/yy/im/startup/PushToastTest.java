/*
 * Checks that in-app push toasts and float notices appear when messages go through MsgDispatcher,
 * and that no toast appears once toasts are disabled. Each test sends a message, calls idle(1),
 * then reads the shown text with texts(...) or looks for a MessageToastView under the window
 * stack's root. Test users are created with StubServer.get().ensureUser before any toast refers to
 * them.
 */
package com.yy.im.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.yy.appbase.floatnotice.FloatNoticeInfo;
import com.yy.appbase.notify.NotifyPushToastInfo;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.R;
import com.yy.im.pushnotify.MessageToastView;

import org.junit.Test;

import java.util.List;

/** F1 in-app push toasts. */
public class PushToastTest extends ImTestBase {

    /**
     * Searches only the window stack's root view, so a view attached elsewhere is not found;
     * returns null when no toast shows.
     */
    private MessageToastView findToast() {
        return find(mActivity.getWindowStack().getRootView());
    }

    /**
     * Depth-first, pre-order search that returns the first MessageToastView met, or null if the
     * subtree holds none.
     */
    private static MessageToastView find(View view) {
        if (view instanceof MessageToastView) {
            return (MessageToastView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MessageToastView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void matchSuccessShowsToastOnExtLayer() {
        // The same id, 50101, links the created user with the toast request, so the toast can show
        // this nick.
        StubServer.get().ensureUser(50101).nick = "Matched Mia";
        MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_MATCH_SUCCESS_TOAST, 50101L);
        idle(1);
        MessageToastView toast = findToast();
        assertTrue(texts(toast).contains("Matched Mia"));
        // Its action button opens the private chat with that user.
        toast.findViewById(R.id.tv_im_toast_action).performClick();
        idle(1);
        assertEquals("MessagePage", topWindow().getName());
    }

    @Test
    public void serverConfiguredToastComesInBundle() {
        NotifyPushToastInfo info = new NotifyPushToastInfo();
        info.setPushTittle("Server says");
        info.setPushContent("Come and play");
        info.setButtonText("Go");
        Bundle bundle = new Bundle();
        // The toast info travels in the message's data Bundle under this key, not in msg.obj.
        bundle.putSerializable("base_toast_info_type", info);
        Message msg = Message.obtain();
        msg.what = BaseMsgDef.MSG_SHOW_NOTIFY_TOAST;
        msg.setData(bundle);
        MsgDispatcher.getInstance().sendMessage(msg);
        idle(1);
        List<String> texts = texts(findToast());
        // Passing texts.toString() as the failure message shows every text that was found.
        assertTrue(texts.toString(), texts.contains("Server says") && texts.contains("Go"));
    }

    @Test
    public void floatNoticeShowsItsContentAndUpdates() {
        Message msg = Message.obtain();
        msg.what = ImBaseMsgDef.MSG_SHOW_FLOAT_NOTICE;
        msg.obj = new FloatNoticeInfo("n1", "Season 2 starts today");
        MsgDispatcher.getInstance().sendMessage(msg);
        idle(1);
        // The float notice is looked for under the decor view, not through findToast's window
        // stack.
        assertTrue(texts(mActivity.getWindow().getDecorView()).contains("Season 2 starts today"));
        msg = Message.obtain();
        msg.what = ImBaseMsgDef.MSG_UPDATE_FLOAT_NOTICE;
        // The same notice id "n1" ties the update to the notice already shown.
        msg.obj = new FloatNoticeInfo("n1", "Season 2 has started");
        MsgDispatcher.getInstance().sendMessage(msg);
        idle(1);
        assertTrue(texts(mActivity.getWindow().getDecorView()).contains("Season 2 has started"));
    }

    @Test
    public void disabledToastsAreNotShown() {
        Message msg = Message.obtain();
        // Sent before the match-success message, so the disable is already in force when that
        // toast is requested.
        msg.what = BaseMsgDef.MSG_DISABLE_SHOW_NOTIFY_TOAST;
        msg.arg1 = 0;
        MsgDispatcher.getInstance().sendMessage(msg);
        StubServer.get().ensureUser(50102);
        MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_MATCH_SUCCESS_TOAST, 50102L);
        idle(1);
        assertNull(findToast());
    }
}
