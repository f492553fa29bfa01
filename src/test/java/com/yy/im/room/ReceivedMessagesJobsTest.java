/*
 * Feeds messages of many kinds into an open chat or the session lists, either through StubServer
 * or straight into the current user's box. It then checks which holder class renders each message,
 * what taps and long-presses do, and how sessions and unread counts come out. row picks the first
 * bound holder of a class, stored writes a sent-by-me bean for a session, and item finds a
 * PopupMenu entry by its title. subAccount registers an activity sub-account, and lastSaying and
 * byUid pick sessions out of the ImModule lists. Popup menus are read back through ShadowPopupMenu
 * and statistics through ShadowLog.
 */
package com.yy.im.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.appbase.AppbaseMsgDef;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.MsgDispatcher;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.proto.server.StubServer;
import com.yy.im.ImTestBase;
import com.yy.im.R;
import com.yy.im.chatim.ui.MsgWindow;
import com.yy.im.model.ChatSession;
import com.yy.im.module.room.holder.BigEmojiReceiveHolder;
import com.yy.im.module.room.holder.ChatChannelInviteShareHolder;
import com.yy.im.module.room.holder.ChatGameCardReceivedHolder;
import com.yy.im.module.room.holder.ChatGameCardSendHolder;
import com.yy.im.module.room.holder.ChatGameInviteReceiveHolder;
import com.yy.im.module.room.holder.ChatNewPostHolderV2;
import com.yy.im.module.room.holder.ChatReceivedMessageHolder;
import com.yy.im.module.room.holder.ChatRedPacketReceiveHolder;
import com.yy.im.module.room.holder.ChatRedPacketSendHolder;
import com.yy.im.module.room.holder.ChatShareSmallSendHolder;
import com.yy.im.module.room.holder.VoiceChatReceiveHolder;
import com.yy.im.oas.ui.OasWindow;

import net.ihago.base.api.subaccount.SAType;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import ikxd.msg.MsgInnerType;

/** Messages of each kind that the server delivers reach their rows, sessions and windows. */
public class ReceivedMessagesJobsTest extends ImTestBase {

    private static <T> T row(MsgWindow window, Class<T> cls) {
        // Returns the first holder of the class among the rows the base class reports, or null
        // when none is bound.
        for (RecyclerView.ViewHolder holder : rows(window)) {
            if (cls.isInstance(holder)) {
                return cls.cast(holder);
            }
        }
        return null;
    }

    /** D2, D5: the peer's voice message and game invite show in their own rows. */
    @Test
    public void voiceAndInviteShowInTheirRows() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1002);
        StubServer.get().sendVoice(1002, me, "voice://hello", 3000);
        StubServer.get().sendGameInvite(1002, me, "ludo", "pk_rows");
        idle(2);

        assertNotNull(row(window, VoiceChatReceiveHolder.class));
        ChatGameInviteReceiveHolder invite = row(window, ChatGameInviteReceiveHolder.class);
        assertNotNull(invite);
        // The invite row shows the game name in its prompt text.
        assertTrue(texts(invite.itemView).toString(), texts(invite.itemView).contains("Let's play Ludo!"));
    }

    /** D2: a channel's role invite shows in its row; accepting it there gives me the role on the server. */
    @Test
    public void channelRoleInviteAcceptedFromItsRow() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1004);
        // 1004 invites me to channel c_1004 with role 5; the same 5 is read back from the server
        // below.
        StubServer.get().inviteRole(1004, "c_1004", me, 5);
        idle(2);
        ChatChannelInviteShareHolder invite = row(window, ChatChannelInviteShareHolder.class);
        assertTrue(texts(invite.itemView).toString(), texts(invite.itemView).contains("Dan's games"));
        // There is no idle between the tap and the check, so the role must be set on the server
        // during the click itself.
        invite.itemView.performClick();
        assertEquals(5, StubServer.get().getRole("c_1004", me));
    }

    /** D2: the peer's big emoji and interactive emoji (a text with its emoji type) show in their own rows. */
    @Test
    public void bigAndInteractiveEmojiShowInTheirRows() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1002);
        StubServer.get().sendMsg(1002, me, null, 1, MsgInnerType.kMsgInnerBigEmoji.getValue(),
                "{\"content\":{\"text\":\"\uD83D\uDE00\"}}", "big1");
        // An ordinary text inner type with emoji_type in its body; the page is expected to turn it
        // into message type 14 in a ChatReceivedMessageHolder.
        StubServer.get().sendMsg(1002, me, null, 1, MsgInnerType.kMsgInnerTxt.getValue(),
                "{\"content\":{\"text\":\"[heart]\",\"emoji_type\":\"2\"}}", "heart1");
        idle(2);

        assertTrue(texts(row(window, BigEmojiReceiveHolder.class).itemView).contains("\uD83D\uDE00"));
        boolean interactive = false;
        // All rows are scanned, because ordinary received text rows share this holder class.
        for (RecyclerView.ViewHolder holder : rows(window)) {
            interactive |= holder instanceof ChatReceivedMessageHolder
                    && ((ChatReceivedMessageHolder) holder).getData().message.getMsgType() == 14;
        }
        assertTrue(interactive);
    }

    private static ImMessageDBBean stored(long me, long peer, int msgType) {
        ImMessageDBBean bean = new ImMessageDBBean();
        bean.setSessionId(StubServer.sessionId(me, peer));
        bean.setUid(me);
        bean.setToUserId(peer);
        bean.setSendByMe(true);
        bean.setMsgType(msgType);
        bean.setContentType(1);
        ServiceManagerProxy.getService(IDBService.class).boxForCurUser(ImMessageDBBean.class).addItem(bean);
        return bean;
    }

    private static MenuItem item(PopupMenu menu, String title) {
        // Keeps the last item whose title equals the text; if none matches it returns null, and
        // getItemId in the caller then throws.
        MenuItem found = null;
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (title.contentEquals(menu.getMenu().getItem(i).getTitle())) {
                found = menu.getMenu().getItem(i);
            }
        }
        return found;
    }

    /**
     * D2: a chat holding my red-packet share, Alice's, a shared post and a shared video list opens;
     * a tap on hers enters its room, a tap on the post opens its detail, a tap on the video list is
     * counted, and a long-press on a text's bubble opens the menu whose Delete removes the text; one
     * on a photo opens the menu too.
     */
    @Test
    public void storedSharesShowAndTextMenuDeletes() {
        long me = AccountUtil.getUid();
        stored(me, 1003, 30);
        // Two type-30 beans are stored: the first stays mine, and the second is turned into one
        // from 1003 with room_1003, so the list shows a sent row and a received row.
        ImMessageDBBean packet = stored(me, 1003, 30);
        packet.setUid(1003);
        packet.setSendByMe(false);
        packet.setRoomeId("room_1003");
        stored(me, 1003, 68).setPostId("post_42");
        ImMessageDBBean video = stored(me, 1003, 54);
        video.setReserve3("video_list_host");
        video.setGameId("123456");
        List<String> details = new ArrayList<>();
        // Records the post id carried by each OPEN_POST_DETAIL message, so the test can see which
        // post a tap opened.
        MsgDispatcher.getInstance().registerHandler(AppbaseMsgDef.BBSMsgDef.OPEN_POST_DETAIL, new MsgDispatcher.IMsgHandler() {
            @Override
            public void handleMessage(Message msg) {
                details.add(msg.getData().getString("bbs_post_detail_postid"));
            }

            @Override
            public Object handleMessageSync(Message msg) {
                return null;
            }
        });
        MsgWindow window = openChat(1003);
        StubServer.get().sendMsg(1003, me, null, 1, 1, "{\"content\":{\"text\":\"Seen my post?\"}}", "t1");
        idle(2);

        assertNotNull(row(window, ChatRedPacketSendHolder.class));
        View packetBubble = row(window, ChatRedPacketReceiveHolder.class).itemView.findViewById(R.id.ll_bg_img);
        assertNotNull(packetBubble.findViewById(R.id.share_img));
        // Tapping the received packet's bubble enters its room, which StubServer records as my
        // channelId.
        packetBubble.performClick();
        assertEquals("room_1003", StubServer.get().getUser(me).channelId);
        View post = row(window, ChatNewPostHolderV2.class).itemView.findViewById(R.id.container);
        // A height above zero shows that the post row was laid out before it is clicked.
        assertTrue(post.getHeight() > 0);
        post.performClick();
        assertEquals(List.of("post_42"), details);
        // A tap on the shared video list is counted under the click of its landing page.
        ShadowLog.clear();
        row(window, ChatShareSmallSendHolder.class).itemView.performClick();
        // The log was cleared just before the tap, so only this tap's HiidoStatis entries are
        // checked.
        assertTrue(ShadowLog.getLogsForTag("HiidoStatis").toString().contains("function_id=video_aggregation_land_click"));
        View content = row(window, ChatReceivedMessageHolder.class).itemView.findViewById(R.id.content);
        assertTrue(content.getHeight() > 0);
        // The long-press goes to the text's content view rather than the row, and Delete is then
        // picked by its item id.
        content.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(item(menu, "Delete").getItemId(), 0);
        idle(1);
        assertFalse(rowTexts(window).contains("Seen my post?"));
        // A long-press on Alice's photo opens its menu too.
        StubServer.get().sendMsg(1003, me, null, 1, MsgInnerType.kMsgInnerPic.getValue(),
                "{\"content\":{\"url\":\"https://ikxd.local/photo.png\",\"width\":200,\"height\":100}}", "p1");
        idle(2);
        row(window, ChatReceivedMessageHolder.class).itemView.findViewById(R.id.iv_image_msg).performLongClick();
        // A different popup instance shows that the photo's long-press opened a menu of its own.
        assertNotSame(menu, ShadowPopupMenu.getLatestPopupMenu());
    }

    /** D6: a received invite is accepted (the game runs, its result card follows) or refused (the peer is told). */
    @Test
    public void receivedInviteAcceptedOrRefused() {
        long me = AccountUtil.getUid();
        MsgWindow window = openChat(1004);
        StubServer.get().sendGameInvite(1004, me, "ludo", "pk_yes");
        idle(2);
        row(window, ChatGameInviteReceiveHolder.class).itemView.findViewById(R.id.invite_join).performClick();
        idle(2);
        assertFalse(ServiceManagerProxy.getService(IGameInviteService.class).isGameInviteExist("pk_yes"));

        StubServer.get().sendGameInvite(1004, me, "ludo", "pk_no");
        idle(2);
        // The accepted invite's card is gone; the new one's menu refuses it.
        row(window, ChatGameCardReceivedHolder.class).itemView.performLongClick();
        // The long-press on the received game card opens a popup, read back as the latest one,
        // whose Refuse is picked by its id.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(item(menu, "Refuse").getItemId(), 0);
        idle(2);
        boolean refused = false;
        for (StubServer.Msg m : StubServer.get().getSessionMsgs(StubServer.sessionId(me, 1004))) {
            // The refusal reaches the server as a message from me with the reject-pk inner type.
            refused |= m.fromUid == me && m.innerType == MsgInnerType.kMsgInnerRejectPk.getValue();
        }
        assertTrue(refused);

        // The chat opened after the game shows its result card.
        mActivity.onBackPressed();
        idle(1);
        // openChat with the game id opens the chat as it is after the game, where my result card
        // shows as a sent game card.
        assertNotNull(row(openChat(1004, "ludo"), ChatGameCardSendHolder.class));
    }

    private static StubServer.SubAccount subAccount(String id, String name) {
        StubServer.SubAccount account = new StubServer.SubAccount();
        account.id = id;
        account.name = name;
        // Every test sub-account is of the Activity type and is added for the current user.
        account.type = SAType.Activity.getValue();
        StubServer.get().addSubAccount(AccountUtil.getUid(), account);
        return account;
    }

    private static ChatSession lastSaying(List<ChatSession> sessions, String text) {
        // Picks the first session whose last message is a stored bean with exactly this content;
        // returns null if none has it.
        for (ChatSession s : sessions) {
            if (s.getLastMessage() instanceof ImMessageDBBean
                    && text.equals(((ImMessageDBBean) s.getLastMessage()).getContent())) {
                return s;
            }
        }
        return null;
    }

    private static ChatSession byUid(List<ChatSession> sessions, long uid) {
        // Returns the first session with this uid, or null, which lets a caller treat a missing
        // session as zero unread.
        for (ChatSession s : sessions) {
            if (s.getUid() == uid) {
                return s;
            }
        }
        return null;
    }

    /**
     * C3, C7: game-account and official-account messages build their sessions in the sub-lists;
     * of two quick messages of a sub-account its row shows the newer.
     */
    @Test
    public void accountMessagesBuildTheirSessions() {
        long me = AccountUtil.getUid();
        StubServer.get().sendGameAccountMsg(me, "ludo", "sa_ludo", "New season starts");
        StubServer.SubAccount news = subAccount("sa_game_news", "Game News");
        // Two messages from the same sub-account are sent back to back; its session must end on
        // the later one and count both.
        StubServer.get().sendSubAccountMsg(me, news, "Weekend soon", "app://event");
        StubServer.get().sendSubAccountMsg(me, news, "Weekend event", "app://event");
        idle(2);

        ImModule module = KvoModuleManager.getModule(ImModule.class);
        // The game account's session carries the game id in its last message's reserve1.
        ChatSession game = lastSaying(module.<ChatSession>getGamePublicChatSessions().getValue(), "New season starts");
        assertEquals("ludo", ((ImMessageDBBean) game.getLastMessage()).getReserve1());
        ChatSession official = lastSaying(module.<ChatSession>getOfficialAccountChatSessions().getValue(), "Weekend event");
        // The official session's last message carries the sub-account's name in reserve2, and the
        // two quick messages count as 2 unread.
        assertEquals("Game News", ((ImMessageDBBean) official.getLastMessage()).getReserve2());
        assertEquals(2, official.getUnReadCounts());
    }

    /** D10: a tap on the official account's session opens its window with its messages; back closes it. */
    @Test
    public void officialAccountWindowShowsItsMessages() {
        long me = AccountUtil.getUid();
        int before = windows().size();
        StubServer.get().sendSubAccountMsg(me, subAccount("sa_club", "Club"), "Club night", "app://club");
        idle(2);
        ImModule module = KvoModuleManager.getModule(ImModule.class);
        ChatSession session = lastSaying(module.<ChatSession>getOfficialAccountChatSessions().getValue(), "Club night");
        // The click goes through ImModule with a throwaway View and zero positions, in place of a
        // tap on the session list.
        module.handleClickItem(session, new View(mActivity), 0, 0);
        idle(1);

        assertTrue("top window: " + topWindow(), topWindow() instanceof OasWindow);
        // Same 720 by 4000 layout as elsewhere, so all rows are bound before the texts are read.
        topWindow().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        topWindow().layout(0, 0, 720, 4000);
        assertTrue(texts(topWindow()).toString(), texts(topWindow()).contains("Club night"));
        OasWindow window = (OasWindow) topWindow();
        // backIcon closes the window, leaving the window count as it was before.
        window.findViewById(R.id.backIcon).performClick();
        idle(1);
        assertEquals(before, windows().size());
        assertFalse(windows().contains(window));
    }

    /** D8: each message of the official account (uid 10) is stored and counted once. */
    @Test
    public void officialMessagesKeptOnce() {
        long me = AccountUtil.getUid();
        ImModule module = KvoModuleManager.getModule(ImModule.class);
        ChatSession before = byUid(module.<ChatSession>getNormalChatSessions().getValue(), 10);
        // A missing session counts as 0 unread, so the check works whether or not uid 10 already
        // had a session.
        int unreadBefore = before == null ? 0 : before.getUnReadCounts();
        StubServer.get().sendMsg(10, me, null, 1, 1, "{\"content\":{\"text\":\"Notice one\"}}", "n1");
        StubServer.get().sendMsg(10, me, null, 1, 1, "{\"content\":{\"text\":\"Notice two\"}}", "n2");
        idle(2);
        List<ImMessageDBBean> stored = new ArrayList<>();
        // getAll hands the beans to a callback; the idle after it lets that callback run before
        // stored is read.
        ServiceManagerProxy.getService(IDBService.class).boxForCurUser(ImMessageDBBean.class).getAll(all -> {
            for (ImMessageDBBean bean : all) {
                // String.valueOf turns a null content into "null", which never starts with Notice,
                // so beans without content are skipped.
                if (bean.getUid() == 10 && String.valueOf(bean.getContent()).startsWith("Notice")) {
                    stored.add(bean);
                }
            }
        });
        idle(1);
        assertEquals(2, stored.size());
        // Each of the two messages adds one unread to the session with uid 10.
        assertEquals(unreadBefore + 2, byUid(module.<ChatSession>getNormalChatSessions().getValue(), 10).getUnReadCounts());
    }
}
