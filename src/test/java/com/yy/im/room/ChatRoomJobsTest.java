/*
 * Drives the one-to-one chat page end to end under Robolectric. Each test opens a chat through the
 * base class or openGamePanel, acts on real views, lets the main looper run with idle, and then
 * checks both the visible rows and what StubServer recorded. openGamePanel and inviteTeamMode
 * chain into the game panel, where games and tapGame find and tap its entries. sent reads back my
 * messages of one inner type as JSON, and matches collects the match contexts prepared after it is
 * called. layout forces a fixed 720 by 2000 size so lists bind rows without a screen, and find
 * walks the view tree depth first. Several checks compare counts taken before and after an action,
 * because the StubServer session can already hold messages.
 */
package com.yy.im.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.BaseMsgDef;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.emotion.base.EmoticonContainerView;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameCenterService;
import com.yy.hiyo.game.service.bean.GameMatchContext;
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle;
import com.yy.hiyo.im.ImDataFactory;
import com.yy.hiyo.im.ImMsgUtils;
import com.yy.hiyo.im.base.ImMsgReqParam;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.R;
import com.yy.im.chatim.ui.MsgWindow;
import com.yy.im.model.ChatMessageData;
import com.yy.im.module.room.game.partygame.ImPartyGamePage;
import com.yy.im.module.room.game.pkgame.BottomGameTab;
import com.yy.im.module.room.holder.ChatGameCardReceivedHolder;
import com.yy.im.module.room.holder.ChatReceivedMessageHolder;

import ikxd.msg.MsgInnerType;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;


/**
 * The one-to-one chat page: open and close, messages shown, text, photo and GIF sent, PK and team
 * invites.
 */
public class ChatRoomJobsTest extends ImTestBase {

    @Test
    public void chatPageOpensWithPeerAndBackCloses() {
        // The window count is taken first so the check holds whatever windows the base setup
        // already has open.
        int before = windows().size();
        MsgWindow window = openChat(1004);
        assertEquals(before + 1, windows().size());
        assertTrue(texts(window).toString(), texts(window).contains("Dan"));
        // The title's follow button follows Dan, whom I don't follow yet, and then goes.
        View follow = ((ViewGroup) window.findViewById(R.id.fl_follow)).getChildAt(0);
        // The button is the first child of fl_follow; VISIBLE before the click and GONE after is
        // how the test sees that the follow took effect.
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // idle lets the follow request reach StubServer and the page hide the button before the
        // asserts run.
        idle(1);
        assertTrue(StubServer.get().isFollowing(AccountUtil.getUid(), 1004));
        assertEquals(View.GONE, follow.getVisibility());

        // Back must pop exactly this chat window, so the count returns to its old value and the
        // window named Start is on top again.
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
        // Peer 1003 sends me a text through StubServer; the JSON body carries it under
        // content.text, which the row renders.
        StubServer.get().sendMsg(1003, me, null, 1, 1, "{\"content\":{\"text\":\"Hello from Carol\"}}", "s1");
        idle(2);
        assertTrue(rowTexts(window).toString(), rowTexts(window).contains("Hello from Carol"));
        // The newest row is at adapter position itemCount - 1; findViewHolderForAdapterPosition
        // gives null if that row is not bound, and null fails the instanceof check.
        RecyclerView list = window.findViewById(R.id.im_message_list);
        assertTrue(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1)
                instanceof ChatReceivedMessageHolder);

        // Reopened, the page loads the stored message from the user's box.
        mActivity.onBackPressed();
        idle(1);
        // The reopened window is a fresh one, so the text can only come from the stored copy and
        // not from the old adapter.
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

        // The input is emptied once the send goes through.
        assertEquals("", input.getText().toString());
        assertTrue(rowTexts(window).toString(), rowTexts(window).contains("Ready to play?"));
        boolean onServer = false;
        // Scans the whole server session because it may hold other messages; any message from me
        // that contains the text passes.
        for (StubServer.Msg m : StubServer.get().getSessionMsgs(StubServer.sessionId(me, 1004))) {
            onServer |= m.fromUid == me && m.content.contains("Ready to play?");
        }
        assertTrue(onServer);
    }

    @Test
    public void pickedPhotoIsShownAndReachesServer() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1005);
        // The photo tap must send a picture with no further user step, because only idle runs
        // before the checks.
        window.findViewById(R.id.iv_photo).performClick();
        idle(2);

        RecyclerView list = window.findViewById(R.id.im_message_list);
        rowTexts(window);
        // The last adapter item is read straight from the MultiTypeAdapter's items, so the check
        // does not depend on which holder renders it.
        ChatMessageData last = (ChatMessageData) ((MultiTypeAdapter) list.getAdapter()).getItems()
                .get(list.getAdapter().getItemCount() - 1);
        assertEquals(2, last.message.getContentType());
        assertTrue(last.message.isSendByMe());
        boolean onServer = false;
        for (StubServer.Msg m : StubServer.get().getSessionMsgs(StubServer.sessionId(me, 1005))) {
            // On the server side the picture is recognised by its inner type alone.
            onServer |= m.fromUid == me && m.innerType == MsgInnerType.kMsgInnerPic.getValue();
        }
        assertTrue(onServer);
    }

    /** D6: a game tapped on the panel's party-game tab makes a room of mine on the server, and I am in it. */
    @Test
    public void partyGameTabMakesRoomAndEntersIt() {
        long me = AccountUtil.getUid();
        // The party-game page is found under the panel opened for peer 1001; onShow must run
        // before its list is filled.
        ImPartyGamePage page = find(openGamePanel(1001), ImPartyGamePage.class);
        page.onShow();
        // The page is laid out so its list has child views; the tap then hits the first child of
        // the first child group, which is the first game entry.
        layout(page);
        ((ViewGroup) page.getChildAt(0)).getChildAt(0).performClick();
        idle(2);

        String room = StubServer.get().getUser(me).channelId;
        assertEquals(me, StubServer.get().getChannels(me).stream().filter(c -> c.cid.equals(room))
                .findFirst().get().ownerUid);
    }

    /** D6: my invite reaches the peer, whose page refuses it: its card goes, a tip tells, the next one goes. */
    @Test
    public void refusedInviteLetsNextInviteGo() throws Exception {
        long me = AccountUtil.getUid();
        MsgWindow window = openGamePanel(1004);
        // Invites already in the session are counted first, so the new invite is the element at
        // index before.
        int before = sent(me, 1004, MsgInnerType.kMsgInnerPK).size();
        tapGame(games(window), "Ludo");
        List<JSONObject> invites = sent(me, 1004, MsgInnerType.kMsgInnerPK);
        assertEquals(before + 1, invites.size());
        // The refusal as the peer's chat page writes it (its sender only on the message).
        GameMessageModel refusal = new GameMessageModel();
        refusal.setType(2);
        refusal.setPkId(invites.get(before).getString("mPkId"));
        refusal.setGameId("ludo");
        refusal.setToUserId(me);
        // ImDataFactory.sendPkMsg turns the model into the inner type and body that a chat send
        // uses, and StubServer delivers them as coming from 1004; the pk id ties the refusal to my
        // invite.
        ImMsgReqParam param = ImDataFactory.sendPkMsg(refusal);
        StubServer.get().sendMsg(1004, me, null, 1, param.getInnerType(), param.getMsg(), "refusal1");
        idle(2);

        // After the refusal the tip shows and no row mentions Ludo any more, so the invite card is
        // gone.
        assertTrue(rowTexts(window).toString(), rowTexts(window).contains("Invitation refused"));
        assertFalse(rowTexts(window).contains("Ludo"));
        tapGame(games(window), "Ludo");
        // invites was read after the first tap, so one more invite accepted by the page makes the
        // count invites.size() + 1.
        assertEquals(invites.size() + 1, sent(me, 1004, MsgInnerType.kMsgInnerPK).size());
    }

    /** D6: the peer's team invite shows its mode; my Join of it starts the peer's mode. */
    @Test
    public void teamModeInviteShowsModeAndJoinStartsIt() throws Exception {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1003);
        // matches is created before the invite arrives, so only the match started by my Join is
        // counted.
        List<GameMatchContext> matches = matches();
        // The last argument of sendGameInvite is the mode template, which is read back below from
        // my team answer.
        StubServer.get().sendGameInvite(1003, me, "tank_team", "team_1003", 1);
        idle(2);
        ChatGameCardReceivedHolder card = null;
        for (RecyclerView.ViewHolder holder : rows(window)) {
            // Keeps the last received game card; if there is none, card stays null and the next
            // line throws a NullPointerException.
            card = holder instanceof ChatGameCardReceivedHolder ? (ChatGameCardReceivedHolder) holder : card;
        }
        assertTrue(texts(card.itemView).contains("Tank Team · 2 vs 2"));
        card.itemView.performClick();
        idle(2);
        assertEquals(1, matches.size());
        // The Join goes to the peer through the server, in the peer's mode.
        JSONObject answer = StubServer.get().takeTeamAnswers(1003).get(0);
        assertEquals(1, answer.getInt("template"));
        assertTrue(answer.getBoolean("accept"));
    }

    /**
     * D6: a team mode goes out as a team invite and shows its mode; the peer's Join reaches my open
     * chat: my card goes and the team match starts.
     */
    @Test
    public void peerJoinOfMyTeamInviteStartsMatch() throws Exception {
        long me = AccountUtil.getUid();
        MsgWindow window = inviteTeamMode(1004);
        assertTrue(rowTexts(window).toString(), rowTexts(window).contains("Tank Team · 3 vs 3"));
        List<JSONObject> invites = sent(me, 1004, MsgInnerType.kMsgInnerPK);
        JSONObject invite = invites.get(invites.size() - 1);
        // Position 1 picked in the mode dialog goes out as template 2, and for a team invite the
        // pk id doubles as the team id.
        assertEquals(2, invite.getInt("mGameTemplate"));
        assertEquals(invite.getString("mPkId"), invite.getString("mTeamId"));
        List<GameMatchContext> matches = matches();
        // The peer's Join as its game service records it on the server for me.
        StubServer.get().answerTeamInvite(me, "tank_team", invite.getString("mTeamId"), 2, true);
        idle(2);

        // Once the Join arrives, the card with the mode text leaves my list and exactly one match
        // is prepared.
        assertFalse(rowTexts(window).toString(), rowTexts(window).contains("Tank Team · 3 vs 3"));
        assertEquals(1, matches.size());
    }

    /** D4: a GIF found by keyword on the panel's GIF page is sent to the peer. */
    @Test
    public void gifPickedFromPanelReachesPeer() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1002);
        window.findViewById(R.id.iv_face).performClick();
        idle(1);
        // Child 1 of the emoticon container holds the tab strip.
        ViewGroup tabs = (ViewGroup) find(window, EmoticonContainerView.class).getChildAt(1);
        EditText search = null;
        // Clicks the tabs from the left until one shows an EditText; a strip with no such tab runs
        // past its children and throws.
        for (int i = 0; search == null; i++) {
            tabs.getChildAt(i).performClick();
            idle(1);
            search = find(find(window, EmoticonContainerView.class), EditText.class);
        }
        // The keyword goes in first; the GIF grid is the second child of the search field's
        // parent, and item 0 is its first result.
        search.setText("dog");
        ((GridView) ((ViewGroup) search.getParent()).getChildAt(1)).performItemClick(null, 0, 0);
        idle(2);

        List<JSONObject> gifs = sent(me, 1002, MsgInnerType.kMsgInnerGif);
        // The first GIF sent to 1002 must point at the file that the dog search yields.
        assertTrue(gifs.toString(), gifs.get(0).optString("url").endsWith("/dancing_dog.gif"));
    }

    /** Opens the chat with a prefilled text (mode 1): sending it opens the game panel. */
    private MsgWindow openGamePanel(long peer) {
        // IM_ROOM_SHOW opens the chat: target_uid picks the peer, and mode 1 together with
        // im_page_text prefills the input.
        Message msg = Message.obtain();
        msg.what = BaseMsgDef.IM_ROOM_SHOW;
        Bundle bundle = new Bundle();
        bundle.putLong("target_uid", peer);
        bundle.putInt("im_page_mode", 1);
        bundle.putString("im_page_text", "Let's play");
        msg.setData(bundle);
        MsgDispatcher.getInstance().sendMessage(msg);
        // Four idle rounds give the window time to open and fill the input before it is read.
        idle(4);
        MsgWindow window = (MsgWindow) topWindow();
        assertEquals("Let's play", ((EditText) window.findViewById(R.id.et_input)).getText().toString());
        // Sending the prefilled text in this mode brings up the game panel, so every caller gets
        // the panel already open.
        window.findViewById(R.id.iv_send).performClick();
        idle(2);
        return window;
    }

    /** Opens the game panel and invites the peer to Tank Team's second mode (3 vs 3). */
    private MsgWindow inviteTeamMode(long peer) {
        MsgWindow window = openGamePanel(peer);
        tapGame(games(window), "Tank Team");
        // The mode picker is the latest AlertDialog; position 1 is the second mode, 3 vs 3.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle(2);
        return window;
    }

    /** The matches the game center starts from now on. */
    private static List<GameMatchContext> matches() {
        // The listener fills this list as matches get prepared; it starts empty, so the caller
        // sees only matches that happen after this call.
        List<GameMatchContext> matches = new ArrayList<>();
        ServiceManagerProxy.getService(IGameCenterService.class).registerGameMatchEvent(new IMatchGameLifecycle() {
            @Override
            public void prepareGameMatch(GameInfo gameInfo, GameMatchContext matchContext) {
                // Only prepareGameMatch records a match; the start and finish callbacks are left
                // empty.
                matches.add(matchContext);
            }

            @Override
            public void onGameMatchStart(GameInfo gameInfo, GameMatchContext matchContext) {
            }

            @Override
            public void onMatchFinish(GameInfo gameInfo, GameMatchContext matchContext, int result) {
            }
        });
        return matches;
    }

    /** The game panel's list, laid out. */
    private static RecyclerView games(MsgWindow window) {
        BottomGameTab tab = find(window, BottomGameTab.class);
        // The panel list must be laid out before it has the children that tapGame walks.
        layout(tab);
        return (RecyclerView) tab.getChildAt(0);
    }

    private static void tapGame(RecyclerView games, String name) {
        // Every child whose texts contain the name is clicked, so a name shared by two entries
        // clicks both; when nothing matches, no click happens but idle still runs.
        for (int i = 0; i < games.getChildCount(); i++) {
            if (texts(games.getChildAt(i)).contains(name)) {
                games.getChildAt(i).performClick();
            }
        }
        idle(2);
    }

    /** The inner contents of the messages of this type that I sent to the peer. */
    private static List<JSONObject> sent(long me, long peer, MsgInnerType type) {
        List<JSONObject> out = new ArrayList<>();
        for (StubServer.Msg m : StubServer.get().getSessionMsgs(StubServer.sessionId(me, peer))) {
            if (m.fromUid == me && m.innerType == type.getValue()) {
                // parseMsgJson returns a pair whose second part is the inner JSON body; the
                // results keep the server's order, so the last element is the latest.
                out.add(ImMsgUtils.parseMsgJson(m.content).second);
            }
        }
        return out;
    }

    private static void layout(View view) {
        // Exact specs give the view a fixed 720 by 2000 size, so lists lay out and bind rows
        // without a real screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 2000);
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        // Depth first in pre-order: the view itself is checked before its children, the first
        // match in child order wins, and null comes back when nothing matches.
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
