package com.yy.im.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.account.AccountUtil;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.R;
import com.yy.im.chatim.ui.MsgWindow;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.game.pkgame.BottomGameTab;
import com.yy.im.module.room.holder.ChatReceivedMessageHolder;

import ikxd.msg.MsgInnerType;
import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;


/** The one-to-one chat page: open and close, messages shown, text, photo and PK invite sent. */
public class ChatRoomJobsTest extends ImTestBase {

    @Test
    public void chatPageOpensWithPeerAndBackCloses() {
        int before = windows().size();
        MsgWindow window = openChat(1002);
        assertEquals(before + 1, windows().size());
        assertTrue(texts(window).toString(), texts(window).contains("Bob"));

        mActivity.onBackPressed();
        idle(1);
        assertEquals(before, windows().size());
        assertFalse(windows().contains(window));
        assertEquals("Start", topWindow().getName());
    }

    @Test
    public void receivedAndStoredMessagesShowInList() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1003);
        StubServer.get().sendMsg(1003, me, null, 1, 1, "{\"content\":{\"text\":\"Hello from Carol\"}}", "s1");
        idle(2);
        assertTrue(rowTexts(window).toString(), rowTexts(window).contains("Hello from Carol"));
        RecyclerView list = window.findViewById(R.id.im_message_list);
        assertTrue(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1)
                instanceof ChatReceivedMessageHolder);

        // Reopened, the page loads the stored message from the user's box.
        mActivity.onBackPressed();
        idle(1);
        window = openChat(1003);
        assertTrue(rowTexts(window).toString(), rowTexts(window).contains("Hello from Carol"));
    }

    @Test
    public void typedTextIsShownAndReachesServer() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1004);
        EditText input = window.findViewById(R.id.et_input);
        input.setText("Ready to play?");
        window.findViewById(R.id.iv_send).performClick();
        idle(2);

        assertEquals("", input.getText().toString());
        assertTrue(rowTexts(window).toString(), rowTexts(window).contains("Ready to play?"));
        boolean onServer = false;
        for (StubServer.Msg m : StubServer.get().getSessionMsgs(StubServer.sessionId(me, 1004))) {
            onServer |= m.fromUid == me && m.content.contains("Ready to play?");
        }
        assertTrue(onServer);
    }

    @Test
    public void pickedPhotoIsShownAndReachesServer() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1005);
        window.findViewById(R.id.iv_photo).performClick();
        idle(2);

        RecyclerView list = window.findViewById(R.id.im_message_list);
        rowTexts(window);
        ChatMessageData last = (ChatMessageData) ((MultiTypeAdapter) list.getAdapter()).getItems()
                .get(list.getAdapter().getItemCount() - 1);
        assertEquals(2, last.message.getContentType());
        assertTrue(last.message.isSendByMe());
        boolean onServer = false;
        for (StubServer.Msg m : StubServer.get().getSessionMsgs(StubServer.sessionId(me, 1005))) {
            onServer |= m.fromUid == me && m.innerType == MsgInnerType.kMsgInnerPic.getValue();
        }
        assertTrue(onServer);
    }

    @Test
    public void pkInviteFromGamePanelReachesPeer() {
        long me = AccountUtil.getUid();
        // Opened with a prefilled text (mode 1): sending it opens the game panel.
        Message msg = Message.obtain();
        msg.what = BaseMsgDef.IM_ROOM_SHOW;
        Bundle bundle = new Bundle();
        bundle.putLong("target_uid", 1001);
        bundle.putInt("im_page_mode", 1);
        bundle.putString("im_page_text", "Let's play");
        msg.setData(bundle);
        MsgDispatcher.getInstance().sendMessage(msg);
        idle(4);
        MsgWindow window = (MsgWindow) topWindow();
        assertEquals("Let's play", ((EditText) window.findViewById(R.id.et_input)).getText().toString());
        window.findViewById(R.id.iv_send).performClick();
        idle(2);

        BottomGameTab tab = find(window, BottomGameTab.class);
        layout(tab);
        RecyclerView games = (RecyclerView) tab.getChildAt(0);
        assertTrue(games.getChildCount() > 0);
        games.getChildAt(0).performClick();
        idle(2);

        boolean invited = false;
        for (StubServer.Msg m : StubServer.get().getSessionMsgs(StubServer.sessionId(me, 1001))) {
            invited |= m.fromUid == me && m.innerType == MsgInnerType.kMsgInnerPK.getValue();
        }
        assertTrue(invited);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2000);
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
