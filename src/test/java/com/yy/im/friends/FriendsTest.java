/*
 * Runs the friends and contacts features end to end against the stub server, under a test-only
 * account. startProgram sets account.uid to ME and seeds the relations before the program starts:
 * Bob is a mutual friend and Carol a fan. Each test opens a window with a dispatcher message,
 * idles the looper and checks the visible texts collected by texts(). The stub server is one
 * shared instance, so stopProgram undoes the follow of Dan. The earlier account.uid is restored
 * even when closing fails.
 */
package com.yy.im.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.NoticeStartShowDBBean;
import com.yy.appbase.im.ImPageSourceData;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.im.ImBaseMsgDef;
import com.yy.hiyo.im.ImService;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.R;
import com.yy.im.addfriend.detail.NewAddFriendDetailWindow;
import com.yy.im.interfaces.IRelationship;
import com.yy.im.msg.ImModuleMsgDef;
import com.yy.im.ui.window.FriendsListPageWindow;
import com.yy.im.viewmodel.FriendListViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Friends jobs E1-E10 and F4, driven through the program's messages and views. */
public class FriendsTest extends ImTestBase {
    private static final long BOB = 1002;
    private static final long CAROL = 1003;
    private static final long DAN = 1004;

    /** An account of these tests only, so their server state meets no other test's. */
    private static final String ME = "30001";
    private String mOldUid;

    /** Before the start, Bob is a friend (mutual follow) and Carol a fan of the signed-in user. */
    @Before
    @Override
    public void startProgram() {
        // setProperty returns the earlier value, which stopProgram puts back.
        mOldUid = System.setProperty("account.uid", ME);
        long me = AccountUtil.getUid();
        // Two follows make Bob a friend; Carol's single follow makes her only a fan.
        StubServer.get().follow(me, BOB);
        StubServer.get().follow(BOB, me);
        StubServer.get().follow(CAROL, me);
        // The server is seeded before the start, so the program's startup already sees these
        // relations.
        super.startProgram();
    }

    @After
    @Override
    public void stopProgram() {
        // The finally block restores the property even when closing the program or the unfollow
        // throws.
        try {
            super.stopProgram();
            // The search test follows Dan; he stays a suggestion for the other tests.
            StubServer.get().unfollow(AccountUtil.getUid(), DAN);
        } finally {
            if (mOldUid == null) {
                System.clearProperty("account.uid");
            } else {
                System.setProperty("account.uid", mOldUid);
            }
        }
    }

    /**
     * Sends the open message, runs 2 simulated seconds so the window can appear, and returns
     * whatever window is on top.
     */
    private AbstractWindow open(int what, Object obj) {
        MsgDispatcher.getInstance().sendMessage(what, obj);
        idle(2);
        return topWindow();
    }

    /**
     * The tests pass 0 and expect the friend rows, and pass 2 and expect the fan Carol.
     */
    private AbstractWindow openContacts(int tab) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_type", tab);
        return open(ImModuleMsgDef.OPEN_FRIEND_LIST_PAGE, bundle);
    }

    private String str(int id) {
        return mActivity.getString(id);
    }

    @Test
    public void contactsWindowShowsTabsAndFriendRows() {
        AbstractWindow window = openContacts(0);
        assertTrue(window instanceof FriendsListPageWindow);
        List<String> texts = texts(window);
        assertTrue(texts.toString(), texts.contains(str(R.string.friends)));
        assertTrue(texts.toString(), texts.contains(str(R.string.title_fans_tab)));
        assertTrue(texts.toString(), texts.contains("Bob"));
        // E2: the online state shows on the list's first open (Alice, a friend of every new user, is online).
        ImageView aliceOnline = null;
        // children walks the whole window, so a row is found by its name view, and the online icon
        // sits two parents up from it.
        for (View view : children(window)) {
            if (view.getId() == R.id.tv_name && "Alice".contentEquals(((TextView) view).getText())) {
                aliceOnline = ((View) view.getParent().getParent()).findViewById(R.id.iv_online);
            }
        }
        assertNotNull(aliceOnline.getDrawable());
    }

    @Test
    public void fansTabListsServerFans() {
        AbstractWindow window = openContacts(2);
        assertTrue(texts(window).toString(), texts(window).contains("Carol"));
    }

    @Test
    public void relationshipAndFriendUidsAnswerFromServer() {
        final List<Object> answers = new ArrayList<>();
        IRelationship listener = new IRelationship() {
            @Override
            public void onSucc(List<Long> uids, List<Integer> relations) {
                answers.add(relations);
            }

            @Override
            public void onError(List<Long> uids, int code) {
                answers.add("error " + code);
            }
        };
        // Two requests in one idle: the first should answer [1, 0] (Bob a friend, Carol not), and
        // the second, with no uids, should answer onError with code 1, in send order.
        MsgDispatcher.getInstance().sendMessage(ImModuleMsgDef.CHECK_RELATIONSHIP,
                new FriendListViewModel.RelationshipReq(listener, Arrays.asList(BOB, CAROL)));
        MsgDispatcher.getInstance().sendMessage(ImModuleMsgDef.CHECK_RELATIONSHIP,
                new FriendListViewModel.RelationshipReq(listener, new ArrayList<>()));
        idle(1);
        assertEquals(Arrays.asList(Arrays.asList(1, 0), "error 1"), answers);
        // The sync message returns the friend uids at once: Bob, who follows back, but not Carol,
        // who only follows me.
        List<?> uids = (List<?>) MsgDispatcher.getInstance().sendMessageSync(ImModuleMsgDef.DATA_FRIEND_UIDS);
        assertTrue(uids.contains(BOB));
        assertFalse(uids.contains(CAROL));
    }

    @Test
    public void searchFindsServerUserByNick() {
        // Mode 1 searches all users on the server; the contacts search below uses mode 0.
        AbstractWindow window = open(ImModuleMsgDef.OPEN_SEARCH_FRIEND_PAGE, 1);
        EditText input = window.findViewById(R.id.et_input);
        input.setText("Dan");
        // The search action on the keyboard starts the search, as a user's Search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(2);
        ViewGroup list = window.findViewById(R.id.lv_result);
        assertTrue(texts(list).toString(), texts(list).contains("Dan"));
        // Adding the found user follows him on the server.
        View add = null;
        for (View row : children(list)) {
            TextView name = row.findViewById(R.id.tv_name);
            // The id check comes first, so getText runs only on views whose id is rl_item.
            if (row.getId() == R.id.rl_item && "Dan".contentEquals(name.getText())) {
                add = row.findViewById(R.id.btn_add);
            }
        }
        add.performClick();
        idle(2);
        assertTrue(StubServer.get().isFollowing(AccountUtil.getUid(), DAN));
    }

    @Test
    public void contactsSearchMatchesOnlyFriends() {
        AbstractWindow window = open(ImModuleMsgDef.OPEN_SEARCH_FRIEND_PAGE, 0);
        EditText input = window.findViewById(R.id.et_input);
        // "o" matches both Bob and Carol. The search must show Bob, the friend, with his uid 1002
        // as a row text, and leave out Carol, who is only a fan.
        input.setText("o");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(2);
        List<String> rows = texts(window.findViewById(R.id.lv_result));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Bob", String.valueOf(BOB))));
        assertFalse(rows.toString(), rows.contains("Carol"));
    }

    /**
     * Pre-order: the view itself, then each child's subtree in child order.
     */
    private static List<View> children(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(children(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** E7: the add-friends window shows the server's suggestions; Invite more friends copies my invite link. */
    @Test
    public void addFriendsWindowShowsServerSuggestions() {
        AbstractWindow window = open(ImModuleMsgDef.OPEN_ADD_FRIENDS_PAGE, null);
        idle(2);
        List<String> texts = texts(window);
        // each row reads the user's name and source (Dan is nearby, 12 km away)
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Dan", "12.00 km")));
        // Bob, already a friend, must not be among the suggestions.
        assertFalse(texts.toString(), texts.contains("Bob"));

        for (View view : children(window)) {
            if (view instanceof TextView && str(R.string.btn_add_friends_invite).contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        // The invite tap opens a list dialog; its second item, at index 1, must read "Copy link"
        // and is tapped.
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Copy link", shadowOf(panel).getItems()[1].toString());
        panel.getListView().performItemClick(null, 1, 1);
        ClipboardManager clipboard = mActivity.getSystemService(ClipboardManager.class);
        // The copied text must end with the invite path of the ME account.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/invite/" + ME));
    }

    /** E7: back in the foreground, the add-friends page looks at the contacts permission again. */
    @Test
    public void addFriendsPageHearsForeground() {
        AbstractWindow window = open(ImModuleMsgDef.OPEN_ADD_FRIENDS_PAGE, null);
        assertTrue(texts(window).contains(str(R.string.btn_add_friends_contacts)));
        // The activity goes to the background, the permission is granted, and the activity comes
        // back to the foreground, so the page sees the grant only on its return.
        mController.pause().stop();
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        mController.start().resume();
        idle(2);
        assertFalse(texts(window).contains(str(R.string.btn_add_friends_contacts)));
    }

    @Test
    public void newAddFriendsPageShowsAndUpdatesContactRedPoints() {
        long me = AccountUtil.getUid();
        StubServer.get().addContact(me, new StubServer.Contact("Dan", "5550104", DAN));
        AbstractWindow window = open(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE, null);
        // The page's contacts count must equal the server's phone red point for this user.
        assertEquals(String.valueOf(StubServer.get().getRedPoints(me)[StubServer.RED_PHONE]), contactsCount(window));
        // A new contact on the server is pushed (AddrNotify) to the open page.
        StubServer.get().addContact(me, new StubServer.Contact("Eve", "5550105", 1005));
        idle(2);
        assertEquals(String.valueOf(StubServer.get().getRedPoints(me)[StubServer.RED_PHONE]), contactsCount(window));
    }

    @Test
    public void grantingContactsOpensServerContactFriends() {
        long me = AccountUtil.getUid();
        StubServer.get().addContact(me, new StubServer.Contact("Eve", "5550105", 1005));
        AbstractWindow page = open(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE, null);
        // The tap on the contacts row asks for the permission, which is granted.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (View view : children(page)) {
            if (view instanceof TextView && str(R.string.im_add_friend_contacts).contentEquals(((TextView) view).getText())) {
                ((View) view.getParent()).performClick();
            }
        }
        idle(2);
        assertTrue(topWindow() instanceof NewAddFriendDetailWindow);
        assertTrue(texts(topWindow()).toString(), texts(topWindow()).contains("Eve"));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Looking at the contact friends clears their red point on the server.
        assertEquals(0, StubServer.get().getRedPoints(me)[StubServer.RED_PHONE]);
    }

    private String contactsCount(AbstractWindow window) {
        List<String> texts = texts(window);
        // texts keeps layout order, so the count is the first text after the contacts label; the
        // assertion requires the label and one text after it.
        int row = texts.indexOf(str(R.string.im_add_friend_contacts));
        assertTrue(texts.toString(), row >= 0 && row + 1 < texts.size());
        return texts.get(row + 1);
    }

    @Test
    public void findFriendsListsServerFriends() {
        AbstractWindow window = open(ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS, null);
        idle(4);
        assertTrue(texts(window).toString(), texts(window).contains("Bob"));
        // The older page (arg1 1) loads its list itself.
        MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS, 1, 0, null);
        idle(4);
        assertTrue(texts(topWindow()).toString(), texts(topWindow()).contains("Bob"));
    }

    /** E8: on find friends V2 a phone contact is invited by SMS with my invite link; one without a number gets a toast. */
    @Test
    public void findFriendsInvitesPhoneContactBySms() {
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Every contacts query in this test is answered by PhoneContacts below.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        AbstractWindow window = open(ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS, null);
        idle(2);
        Map<String, View> rows = new HashMap<>();
        for (View view : children(window)) {
            if (view.getId() == R.id.tv_nick) {
                rows.put(((TextView) view).getText().toString(), (View) view.getParent());
            }
        }
        rows.get("Dave").performClick();
        Intent sms = shadowOf(mActivity.getApplication()).getNextStartedActivity();
        // Dave's number becomes an smsto address, and the SMS body carries the user's invite link.
        assertEquals("smsto:5550199", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("/invite/" + AccountUtil.getUid()));
        rows.get("Zed").performClick();
        // Zed has no number, so his tap gives a toast instead of an SMS.
        assertEquals(str(R.string.tips_not_get_phone_number), ShadowToast.getTextOfLatestToast());
    }

    /** The phone's address book: a contact with a number and one without. */
    private static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and each row gives two values matched to
            // the columns in order; addRow throws unless the projection has two columns. The same
            // two rows come back for any query.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Dave", "5550199"});
            cursor.addRow(new Object[]{"Zed", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The test only queries this provider, so the other methods return empty answers.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void followMeListShowsServerFans() {
        AbstractWindow window = open(ImBaseMsgDef.OPEN_FOLLOW_LIST_WINDOW, null);
        assertTrue(texts(window).toString(), texts(window).contains("Carol"));
    }

    /** The server's visitors of a new user (Dan and Eve) and the stored start-show records. */
    @Test
    public void visitorAndStartShowListsShowStoredRecords() {
        IDBService db = ServiceManagerProxy.getService(IDBService.class);
        NoticeStartShowDBBean show = new NoticeStartShowDBBean();
        show.uid = BOB;
        show.nick = "Bob";
        // The time is stored in seconds.
        show.ts = System.currentTimeMillis() / 1000;
        // Stored for the current user, whose start-show list must then include Bob.
        db.boxForCurUser(NoticeStartShowDBBean.class).addItem(show);

        AbstractWindow visitors = open(BaseMsgDef.OPEN_WHO_HAS_SEEN_ME_LIST, null);
        // Dan and Eve come from the server's visitor list, not from the database.
        assertTrue(texts(visitors).toString(), texts(visitors).containsAll(Arrays.asList("Dan", "Eve")));
        AbstractWindow shows = open(BaseMsgDef.OPEN_NOTICE_START_SHOW_LIST, null);
        assertTrue(texts(shows).toString(), texts(shows).contains("Bob"));
    }

    @Test
    public void chatWithVisitorShowsRecommendedGame() {
        // The chat opens through the IM service rather than a dispatcher message.
        ServiceManagerProxy.getService(ImService.class).openImPage(new ImPageSourceData(DAN, 0));
        idle(2);
        // The chat with a visitor shows the game the server recommends for a PK with them.
        String game = ServiceManagerProxy.getService(IGameInfoService.class)
                .getGameInfoByGid(StubServer.get().getUser(DAN).favoriteGameId).gname;
        assertTrue(texts(topWindow()).toString(), texts(topWindow()).contains(game));
    }
}
