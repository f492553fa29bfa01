package com.yy.im.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.ImDataFactory;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.im.base.IChatPageService;
import com.yy.hiyo.im.base.ImMsgReqParam;
import com.yy.hiyo.im.base.data.BaseTab;
import com.yy.hiyo.im.base.data.ITabPageView;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.R;
import com.yy.im.model.ChatSession;
import com.yy.im.model.PublicChatSession;
import com.yy.im.model.SingleChatSession;
import com.yy.im.model.StrangerEntranceSession;
import com.yy.im.ui.window.chattab.tab.ChannelTab;
import com.yy.im.ui.window.chattab.tab.RoomTab;
import com.yy.im.viewmodel.BizViewModel;
import com.yy.im.viewmodel.ChatSessionViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs of the chat tab: the session list, its rows' taps and menus, and the sub-lists. */
// A phone's height, so that the session rows show below the list's headers.
public class SessionsTest extends ImTestBase {

    /** C1: a peer's received message shows as a row with the peer and a growing unread count. */
    @Test
    public void receivedMessageShowsRowWithUnreadCount() {
        long me = AccountUtil.getUid();
        long peer = peer(3101, "Quinn");
        // Following makes the peer a friend, so the row lands in the main list rather than behind
        // the stranger entrance.
        StubServer.get().follow(me, peer);
        AbstractWindow start = windows().get(0);
        // A row exists only once a message arrives.
        assertNull(row(sessionList(start), "Quinn"));

        receive(peer, "hello");
        idle(1);
        View row = row(sessionList(start), "Quinn");
        assertNotNull(row);
        assertTrue(texts(row).contains("hello"));
        // The badge text is compared as a string. unread() returns "" when the badge is hidden.
        assertEquals("1", unread(row));

        receive(peer, "again");
        idle(1);
        row = row(sessionList(start), "Quinn");
        assertTrue(texts(row).contains("again"));
        assertEquals("2", unread(row));
    }

    /**
     * C3: followed peers and my own messages make normal sessions, unfollowed peers strangers
     * behind one entrance, uid 10 a public session; hidden message types make none.
     */
    @Test
    public void incomingMessagesBuildSessionsByKind() {
        long me = AccountUtil.getUid();
        long friend = peer(3201, "Ruth");
        long stranger = peer(3202, "Sam");
        long mine = peer(3203, "Tess");
        StubServer.get().follow(me, friend);
        receive(friend, "from a friend");
        receive(stranger, "from a stranger");
        // My own message is written through the send service's DB path. Its session must show no
        // unread (checked below).
        Pair<ImMessageDBBean, ImMsgReqParam> sent = ImDataFactory.sendTextMsg("sent by me", mine, "", "Tess", null);
        ServiceManagerProxy.getService(ImService.class).getSendService().sendOldIMToDbMsg(sent.first, sent.second, null);
        receive(10, "official notice");
        // a game account's message (type 37) is kept out of both lists
        long hidden = StubServer.get().sendGameAccountMsg(me, "ludo", "sa_ludo", "hidden").fromUid;
        idle(1);

        ImModule module = KvoModuleManager.getModule(ImModule.class);
        List<ChatSession> normal = module.<ChatSession>getNormalChatSessions().getValue();
        List<ChatSession> strangers = module.<ChatSession>getStrangerSessions().getValue();
        assertTrue(byUid(normal, friend) instanceof SingleChatSession);
        assertTrue(byUid(normal, mine) instanceof SingleChatSession);
        assertEquals(0, byUid(normal, mine).getUnReadCounts());
        assertTrue(byUid(normal, 10) instanceof PublicChatSession);
        assertNull(byUid(normal, stranger));
        assertNull(byUid(normal, hidden));
        assertNull(byUid(strangers, hidden));
        assertEquals(1, byUid(strangers, stranger).getUnReadCounts());
        ChatSession entrance = null;
        for (ChatSession s : normal) {
            if (s instanceof StrangerEntranceSession) {
                entrance = s;
            }
        }
        assertNotNull(entrance);
        // At least one, since strangers from other tests may already count toward the entrance.
        assertTrue(entrance.getUnReadCounts() >= 1);
    }

    /** C4: a tap on a row opens the chat window with the peer and clears the row's unread. */
    @Test
    public void tapOnRowOpensChatWindow() {
        long me = AccountUtil.getUid();
        long peer = peer(3301, "Vera");
        StubServer.get().follow(me, peer);
        receive(peer, "tap me");
        idle(1);
        ListView list = sessionList(windows().get(0));
        View row = row(list, "Vera");
        assertEquals("1", unread(row));

        // performItemClick needs the adapter position, which differs from the child index once the
        // list has headers.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle(1);
        // Compared by simple name, since the window class is not imported here.
        assertEquals("MsgWindow", topWindow().getClass().getSimpleName());
        assertEquals(peer, ServiceManagerProxy.getService(ImService.class).getCurrChatUid());
        ChatSession session = byUid(KvoModuleManager.getModule(ImModule.class)
                .<ChatSession>getNormalChatSessions().getValue(), peer);
        assertEquals(0, session.getUnReadCounts());
    }

    /** C5: the long-press menu ignores the unread of a row, then deletes the row. */
    @Test
    public void longPressMenuIgnoresUnreadAndDeletes() {
        long me = AccountUtil.getUid();
        long peer = peer(3401, "Wade");
        StubServer.get().follow(me, peer);
        receive(peer, "one");
        receive(peer, "two");
        idle(1);
        AbstractWindow start = windows().get(0);
        assertEquals("2", unread(row(sessionList(start), "Wade")));

        chooseFromMenu(start, "Wade", "Ignore unread");
        // "" means the badge is hidden, not that it shows zero.
        assertEquals("", unread(row(sessionList(start), "Wade")));

        chooseFromMenu(start, "Wade", "Delete");
        assertNull(row(sessionList(start), "Wade"));
        assertNull(byUid(KvoModuleManager.getModule(ImModule.class)
                .<ChatSession>getNormalChatSessions().getValue(), peer));
    }

    /** C2: leaving the chat tab and showing it again fetches the square's newest posts notice again. */
    @Test
    public void chatTabRefreshesWhenShownAgain() {
        // The view model that holds the posts notice, shared with the chat tab.
        ChatSessionViewModel vm = BizViewModel.getVM(mActivity, ChatSessionViewModel.class,
                ServiceManagerProxy.getServiceManager(), null);
        String before = vm.getPostsNotice().content;
        StubServer.get().addPostsNotice(new StubServer.PostsNotice("topic_c2", "Posts since you left", 1));

        tab("Discover").performClick();
        idle(1);
        // While the chat tab is hidden, the new notice must not be fetched.
        assertEquals(before, vm.getPostsNotice().content);
        tab("Chat").performClick();
        idle(1);
        assertEquals("Posts since you left", vm.getPostsNotice().content);
    }

    /** C6: the stranger list window lists the stranger's session. */
    @Test
    public void strangerWindowListsStrangers() {
        long stranger = peer(3501, "Xena");
        receive(stranger, "who am I");
        idle(1);
        // The stranger must stay out of the main list and show only in the stranger window.
        assertNull(row(sessionList(windows().get(0)), "Xena"));

        MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_CHAT_STRANGER_PAGE);
        idle(1);
        assertEquals("StrangerSessionWindow", topWindow().getClass().getSimpleName());
        View row = row(sessionList(topWindow()), "Xena");
        assertNotNull(row);
        assertTrue(texts(row).contains("who am I"));
    }

    /** C9: the official-account aggregate page lists the official sessions the module holds. */
    @Test
    public void officialAggregatePageOpens() {
        // "sa_events" must already exist on the stub server; otherwise get(0) throws. Its name
        // must be "Events" for the check below.
        StubServer.SubAccount events = StubServer.get().findSubAccounts(Collections.singletonList("sa_events")).get(0);
        StubServer.get().sendSubAccountMsg(AccountUtil.getUid(), events, "See the aggregate", "app://events");
        idle(2);
        MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_OFFICIAL_ACCOUNT_AGGREGATE_PAGE);
        idle(1);
        assertEquals("OfficialAccountAggregateSessionWindow", topWindow().getClass().getSimpleName());
        assertNotNull(row(sessionList(topWindow()), "Events"));
    }

    /** C8: the chat tab shows the room the server recommends (ImRecomReq). */
    @Test
    public void chatTabShowsRecommendedRoom() {
        String room = StubServer.get().getRooms(0, 1).get(0).name;
        assertTrue(texts(windows().get(0)).contains(room));
    }

    /**
     * C8: a user in no channel gets the group card; a tap opens the discovery page with the
     * channels not joined, and Delete hides the card for good.
     */
    @Test
    public void chatTabShowsGroupCardToUserInNoChannel() {
        // A fresh uid removed from every channel's roles, so the group card's condition holds.
        long uid = 30801;
        StubServer.get().login(uid);
        for (StubServer.Channel c : StubServer.get().getChannels(uid)) {
            c.roles.remove(uid);
        }
        // The program restarts as that uid through the "account.uid" property. The finally block
        // clears it so later tests start as the default account.
        mController.close();
        System.setProperty("account.uid", String.valueOf(uid));
        try {
            startProgram();
            String group = mActivity.getString(R.string.chat_session_recommend_discover_group);
            assertTrue(texts(windows().get(0)).contains(group));
            // The card is the grandparent of mDiscoverGroupLayout.
            View card = (View) windows().get(0).findViewById(R.id.mDiscoverGroupLayout).getParent().getParent();
            card.performClick();
            idle(1);
            assertTrue(texts(topWindow()).contains(StubServer.get().getChannels(0).get(0).name));
            // The discovery page is left before the long-press, so the dialog opens over the chat
            // tab.
            topWindow().getCallBacks().onWindowExitEvent(false);
            card.performLongClick();
            // The menu's first item hides the card.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            // A second restart proves the hide was kept, not just applied to the current view.
            mController.close();
            startProgram();
            assertFalse(texts(windows().get(0)).contains(group));
        } finally {
            System.clearProperty("account.uid");
        }
    }

    /**
     * C10: the home page has the chat, discover and room tabs; a room made from my channel's tab
     * lists in the room tab, and tapping its row enters it.
     */
    @Test
    public void homeTabsAndRoomTabRows() {
        List<BaseTab.Type> types = new ArrayList<>();
        for (BaseTab tab : ServiceManagerProxy.getService(IChatPageService.class).getTabs()) {
            types.add(tab.getType());
        }
        assertTrue(types.containsAll(Arrays.asList(BaseTab.Type.CHAT, BaseTab.Type.DISCOVER, BaseTab.Type.ROOM)));
        ITabPageView page = tab(RoomTab.class).createPageView(mActivity);
        topWindow().getBaseLayer().addView(page.getView());
        page.onShow(true);
        idle(1);
        long me = AccountUtil.getUid();
        // Empty until I own a room (another test's party-game room may be mine already).
        boolean owner = StubServer.get().getChannels(me).stream().anyMatch(c -> c.ownerUid == me);
        assertEquals(!owner, texts(page.getView()).contains("No rooms yet"));

        tab(ChannelTab.class).createPageView(mActivity).getView().findViewById(R.id.createRoom).performClick();
        idle(1);
        List<StubServer.Channel> mine = StubServer.get().getChannels(me);
        // Taken as the newest channel, on the assumption that a created room is appended at the
        // end.
        StubServer.Channel room = mine.get(mine.size() - 1);
        assertEquals(me, room.ownerUid);
        List<String> shown = texts(page.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(mActivity.getString(R.string.im_room_list_page_title_create), room.name, "ID : " + room.vid)));
        assertTrue(!shown.contains("No rooms yet"));
        // The page's first child is the room list. It is measured at 720 by 1280 so its rows exist
        // as children before the click.
        RecyclerView list = (RecyclerView) ((ViewGroup) page.getView()).getChildAt(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Every shown row with the room's vid is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("ID : " + room.vid)) {
                list.getChildAt(i).performClick();
            }
        }
        idle(1);
        // Entering the room shows on the server as my channelId becoming the room's cid.
        assertEquals(room.cid, StubServer.get().getUser(me).channelId);
    }

    /** C3, C10: the planned activity of my channel reaches its tab on the chat page's show; entering marks it seen. */
    @Test
    public void channelTabEnterMarksPlannedActivity() {
        String aid = StubServer.get().getChannels(AccountUtil.getUid()).get(0).planActId;
        // There is no idle after the click, so the seen flag must be written within the click
        // itself.
        tab(ChannelTab.class).createPageView(mActivity).getView().findViewById(R.id.enterChannel).performClick();
        assertTrue(SettingFlags.getBoolean("k_i_l_c_a_t_i_show" + aid, false));
    }

    // ---- helpers ----

    /** A user the server knows, with this nick. */
    private static long peer(long uid, String nick) {
        StubServer.get().ensureUser(uid).nick = nick;
        return uid;
    }

    /** A private text message to me from the peer, through the server. */
    private static void receive(long from, String text) {
        StubServer.get().sendMsg(from, AccountUtil.getUid(), null, 1, 1,
                "{\"content\":{\"text\":\"" + text + "\"}}", null);
    }

    /** The launcher's home tab with this text. */
    private View tab(String text) {
        // Searches the bottom window's touchables for a group whose first child shows the text. It
        // fails the test rather than returning null.
        for (View v : mActivity.getWindowStack().getWindows().get(0).getTouchables()) {
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof TextView
                    && text.contentEquals(((TextView) ((ViewGroup) v).getChildAt(0)).getText())) {
                return v;
            }
        }
        throw new AssertionError("no tab " + text);
    }

    private void chooseFromMenu(AbstractWindow window, String rowName, String item) {
        ListView list = sessionList(window);
        View row = row(list, rowName);
        int pos = list.getPositionForView(row);
        // The listener is called directly with the adapter position and id, as the list would on a
        // long-press.
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        idle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // Stays -1 when no item has that title, which fails the assertion below with the item's
        // name.
        int index = -1;
        for (int i = 0; i < items.length; i++) {
            if (item.contentEquals(items[i])) {
                index = i;
            }
        }
        assertTrue(item + " in menu", index >= 0);
        shadowOf(dialog).clickOnItem(index);
        idle(1);
    }

    private static ChatSession byUid(List<ChatSession> sessions, long uid) {
        // A null list is treated as empty, so a module that has not yet posted sessions yields
        // null rather than an exception.
        if (sessions != null) {
            for (ChatSession s : sessions) {
                if (s.getUid() == uid) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The session list under the view. */
    private static ListView sessionList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = sessionList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown row whose name is this, or null. */
    private static View row(ListView list, String name) {
        // Only laid-out children are searched, and hidden rows are skipped, so a row outside the
        // list's shown part gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_name);
            if (title != null && row.getVisibility() == View.VISIBLE && name.contentEquals(title.getText())) {
                return row;
            }
        }
        return null;
    }

    /** The unread count a row shows, "" when none. */
    private static String unread(View row) {
        TextView count = row.findViewById(R.id.tv_unread_counts);
        // A hidden badge counts as no unread, whatever text it still holds.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }
}
