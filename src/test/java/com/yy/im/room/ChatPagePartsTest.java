/*
 * Drives the chat window with touch events and clicks, then checks both what its message list
 * shows and what the stub server recorded. Each test gets a MsgWindow from openChat and feeds it
 * touches or server messages. It then idles before asserting, so work posted to the looper has
 * run. touch turns a view's screen rectangle into a window-relative MotionEvent, and findText
 * searches the view tree for a visible TextView whose text matches exactly.
 */
package com.yy.im.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.account.AccountUtil;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.R;
import com.yy.im.chatim.ui.MsgWindow;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.holder.ChatOutOfLineHolder;

import ikxd.msg.MsgInnerType;
import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;

import java.util.List;

/** The chat page's voice messages (D5) and its local tips, out-of-line report and in-channel bar (D7). */
public class ChatPagePartsTest extends ImTestBase {

    /**
     * getGlobalVisibleRect gives screen coordinates, but dispatchTouchEvent expects coordinates
     * relative to the window. Subtracting the window's location converts them: an icon centred at
     * (300, 1200) in a window at (0, 100) gives an event at (300, 1100). The down time is always
     * 0, so the time argument is the number of milliseconds since the press.
     */
    private static MotionEvent touch(int action, long time, Rect at, View window) {
        int[] loc = new int[2];
        window.getLocationInWindow(loc);
        return MotionEvent.obtain(0, time, action, at.centerX() - loc[0], at.centerY() - loc[1], 0);
    }

    @Test
    public void voiceMessageRecordedOnRecordIconReachesPeer() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1004);
        Rect icon = new Rect();
        // The assertion fails when the icon is fully clipped or not shown, which stops the test
        // before it sends touches to meaningless coordinates.
        assertTrue(window.findViewById(R.id.record_icon).getGlobalVisibleRect(icon));

        // Held for 1.5 s on the record icon, with the input empty.
        assertTrue(window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, icon, window)));
        // With the down time fixed at 0, an ACTION_UP at 1500 means the icon was held for 1.5
        // seconds. The return value of this dispatch is not checked.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1500, icon, window));
        idle(2);

        RecyclerView list = window.findViewById(R.id.im_message_list);
        // The failure message lists the row texts, so a mismatch shows what the list actually
        // holds.
        assertTrue(rowTexts(window).toString(), rowTexts(window).contains("\u25B6 1\""));
        // The last adapter item is the newest row, and the cast requires it to be a
        // ChatMessageData.
        ChatMessageData last = (ChatMessageData) ((MultiTypeAdapter) list.getAdapter()).getItems()
                .get(list.getAdapter().getItemCount() - 1);
        assertEquals(41, last.message.getMsgType());
        // The flag is ORed across the whole session, so one voice message from me anywhere in it
        // is enough, regardless of order.
        boolean onServer = false;
        for (StubServer.Msg m : StubServer.get().getSessionMsgs(StubServer.sessionId(me, 1004))) {
            onServer |= m.fromUid == me && m.innerType == MsgInnerType.kMsgInnerVoice.getValue();
        }
        assertTrue(onServer);
    }

    @Test
    public void outOfLineTipAndInChannelBarShow() {
        long me = AccountUtil.getUid();
        StubServer.get().setRoom(1005, "room_party", "1");
        MsgWindow window = openChat(1005);
        // findText returns null when the bar's text is missing or the bar is not visible, and the
        // assertion then prints every text on the page.
        TextView bar = findText(window, "Your friend is in a room. Tap to join.");
        assertTrue(texts(window).toString(), bar != null);

        // A stranger's abusive message gets the out-of-line tip with its actions.
        StubServer.get().sendMsg(1005, me, null, 1, 1, "{\"content\":{\"text\":\"You are stupid\"}}", "ool1");
        idle(2);
        // Both action labels must be present among the row texts for the tip to count as shown.
        assertTrue(rowTexts(window).toString(), rowTexts(window).containsAll(List.of("Block", "Report")));

        bar.performClick();
        // Tapping the bar has to change my channel on the server to the room that was set for uid
        // 1005.
        assertEquals("room_party", StubServer.get().getUser(me).channelId);
        window.findViewById(R.id.no_more_notice).performClick();
        idle(1);
        // After the no-more-notice tap and an idle, the tip's Block action must be gone from the
        // rows.
        assertFalse(rowTexts(window).contains("Block"));
    }

    /** D7: Report on the out-of-line tip sends the marked message to the server. */
    @Test
    public void reportOfMarkedMessageReachesServer() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1004);
        // The first message is ordinary, and the second is the one kept for comparison with the
        // report the server receives.
        StubServer.get().sendMsg(1004, me, null, 1, 1, "{\"content\":{\"text\":\"Hi there\"}}", "r0");
        StubServer.Msg marked = StubServer.get().sendMsg(1004, me, null, 1, 1,
                "{\"content\":{\"text\":\"You idiot\"}}", "r1");
        idle(2);
        // Every out-of-line holder currently bound gets its report button clicked.
        for (RecyclerView.ViewHolder holder : rows(window)) {
            if (holder instanceof ChatOutOfLineHolder) {
                holder.itemView.findViewById(R.id.report_btn).performClick();
            }
        }
        idle(1);

        List<StubServer.Msg> reports = StubServer.get().getReports(me);
        // Only the newest report is compared, so reports already stored for this user do not
        // affect the result.
        assertEquals(marked.serverSeq, reports.get(reports.size() - 1).serverSeq);
        assertFalse(rowTexts(window).contains("Report"));
    }

    /**
     * Returns the first match in depth-first order. contentEquals compares characters, so styled
     * text also matches. Visibility is checked only on the TextView itself, not on its ancestors,
     * so a TextView inside a hidden parent can still be returned.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
