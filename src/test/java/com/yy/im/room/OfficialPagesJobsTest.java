/*
 * Checks the official-account chat page and the recharge account page. Each test opens its page by
 * dispatching a message through MsgDispatcher, lays the top window out at a tall fixed size, and
 * reads texts, rows, popups and toasts. send posts the message and idles, layout sizes a view at
 * 720 by 4000, and rowWithText finds a text and climbs up to its list row. The official test seeds
 * the current user's box with beans directly, alongside a StubServer message, before the page
 * opens.
 */
package com.yy.im.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.R;
import com.yy.im.module.room.OfficialMessageWindow;
import com.yy.im.module.room.holder.ChatBaseHolder;
import com.yy.im.recharge.RechargeAccountWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The official-account chat page, the recharge account page and the official-account window. */
public class OfficialPagesJobsTest extends ImTestBase {

    private void send(int what, long targetUid) {
        // target_uid names the account whose page opens; three idle rounds let the window come up
        // before the caller looks for it.
        Message msg = Message.obtain();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putLong("target_uid", targetUid);
        msg.setData(bundle);
        MsgDispatcher.getInstance().sendMessage(msg);
        idle(3);
    }

    /** The window laid out at a tall size, so every list row is bound. */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
    }

    /** The list row (or other clickable parent) that holds the text. */
    private static View rowWithText(View view, String text) {
        // Matches a TextView by its exact text, then climbs parents until the next one is a
        // RecyclerView or not a View, so inside a list it returns the row and elsewhere the
        // highest ancestor view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Searches depth first and returns the first match in child order, or null when no
        // TextView has the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** D8: the account's messages show, only they are marked read; a game push's Hide turns its pushes off, the next popup's Show on. */
    @Test
    public void officialChatPageShowsTheAccountsMessages() {
        long me = AccountUtil.getUid();
        StubServer.get().sendMsg(10, me, null, 1, 1, "{\"content\":{\"text\":\"Welcome to the team\"}}", "o1");
        idle(1);
        // A push bean stored straight in the box for the session between me and 10; its reserve3
        // carries the game id ludo that the push flag key below is built with.
        ImMessageDBBean push = new ImMessageDBBean();
        push.setSessionId(Utils.getSessionId(me, 10));
        push.setUid(10);
        push.setMsgType(20);
        push.setReserve3("{\"gid\":\"ludo\",\"title\":\"Ludo\",\"content\":\"Season 2\"}");
        ServiceManagerProxy.getService(IDBService.class).boxForCurUser(ImMessageDBBean.class).addItem(push);
        // A friend's unread message stays unread when the official page opens.
        ImMessageDBBean friends = new ImMessageDBBean();
        friends.setSessionId(Utils.getSessionId(me, 1007));
        friends.setUid(1007);
        ServiceManagerProxy.getService(IDBService.class).boxForCurUser(ImMessageDBBean.class).addItem(friends);
        // This bean's reserve4 is set to "true", the image-size flag the test later clears.
        ImMessageDBBean social = new ImMessageDBBean();
        social.setSessionId(Utils.getSessionId(me, 10));
        social.setUid(10);
        social.setMsgType(46);
        social.setContent("Join us");
        social.setImageUrl("https://ikxd.local/social.png");
        social.setReserve4("true");
        ServiceManagerProxy.getService(IDBService.class).boxForCurUser(ImMessageDBBean.class).addItem(social);
        send(AppbaseMsgDef.GOTO_OFFICIAL_MESSAGE_PAGE, 10);
        assertTrue("top window: " + topWindow(), topWindow() instanceof OfficialMessageWindow);
        layout(topWindow());
        assertTrue(texts(topWindow()).toString(), texts(topWindow()).contains("Welcome to the team"));
        // Opening the page marks only the account's messages read, so the bean for 1007 stays
        // unread.
        assertFalse(friends.isRead());

        // The social post's picture (160x120) keeps its shape when bound before layout, and the
        // row reused without the image-size flag takes the fixed 330:240 shape.
        View row = rowWithText(topWindow(), "Join us");
        RecyclerView list = (RecyclerView) row.getParent();
        int position = list.getChildAdapterPosition(row);
        // A fresh holder is created and bound for the same position, so its binding runs before it
        // is laid out.
        ChatBaseHolder holder = (ChatBaseHolder) list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        idle(1);
        layout(holder.itemView);
        View image = holder.itemView.findViewById(R.id.image);
        // At width 720 a 160x120 picture keeps its ratio: 720 * 120 / 160 = 540.
        assertEquals(720 * 120 / 160, image.getHeight());
        // Clearing reserve4 and rebinding the same holder checks reuse without the flag.
        holder.getData().message.setReserve4("");
        list.getAdapter().bindViewHolder(holder, position);
        layout(holder.itemView);
        // The fixed 330:240 shape gives 720 * 240 / 330 = 523.6; integer arithmetic makes that
        // 523, so a delta of 1 is allowed.
        assertEquals(720 * 240 / 330, image.getHeight(), 1);

        // The first pass hides ludo's pushes and the second shows them again; the title menu is
        // reopened each time because its first item flips between Hide and Show.
        for (boolean on : new boolean[]{false, true}) {
            topWindow().findViewById(R.id.title_more).performClick();
            AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(mActivity.getString(on ? R.string.short_tips_im_show_game_notify
                    : R.string.short_tips_im_hide_game_notify), shadowOf(popup).getItems()[0].toString());
            popup.getListView().performItemClick(null, 0, 0);
            idle(1);
            // The default passed in is the opposite of the expected value, so the check fails
            // unless the tap wrote the flag.
            assertEquals(on, SettingFlags.getBoolean("key_official_game_push_ludo", !on));
            assertEquals(mActivity.getString(on ? R.string.short_tips_opened_notification
                    : R.string.short_tips_hided_notification), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rechargePageShowsTabBarAndMenu() {
        // Two tabs are set up: one with a URL, and one holding a menu with a single Help entry.
        StubServer.RechargeTab pay = new StubServer.RechargeTab();
        pay.name = "Top up";
        pay.url = "app://recharge";
        StubServer.RechargeTab more = new StubServer.RechargeTab();
        more.name = "More";
        more.menu.add(new String[]{"Help", "app://help"});
        StubServer.get().setRechargeTabs(Arrays.asList(pay, more));

        send(AppbaseMsgDef.GOTO_RECHARGE_OFFICIAL_PAGE, 13);
        AbstractWindow window = topWindow();
        assertTrue("top window: " + window, window instanceof RechargeAccountWindow);
        layout(window);
        assertTrue(texts(window).toString(), texts(window).containsAll(Arrays.asList("Top up", "More")));
        // The menu entry stays hidden until its tab is tapped.
        assertFalse(texts(window).contains("Help"));

        // rowWithText climbs from the tab's text to an ancestor, and the click goes to that view.
        rowWithText(window, "More").performClick();
        idle(1);
        assertTrue(texts(window).toString(), texts(window).contains("Help"));
    }
}
