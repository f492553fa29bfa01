// Stand-in for the app's backend: a small in-process server that keeps its state in memory.
package com.yy.hiyo.proto.server;

import net.ihago.base.api.accessrecords.AccessInfo;
import net.ihago.base.api.accessrecords.EPage;
import net.ihago.im.srv.emoji.FavorItem;
import net.ihago.im.srv.emoji.Source;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import biz.IMMsgItem;
import biz.IMMsgSection;
import ikxd.msg.MsgInnerType;

/**
 * Users, relations, messages, contacts, notices, rooms and the rest, kept in memory. Every
 * method is synchronized; listeners hear pushes meant for a user (new messages, red points).
 */
public final class StubServer {

    /** A user as the server knows it. */
    public static class User {
        public long uid;
        public String nick = "";
        public String avatar = "";
        public int sex;                 // 0 female, 1 male
        public String birthday = "";    // yyyy-MM-dd
        public String country = "";
        public String dist = "";
        public boolean online;
        public long offlineAt;          // seconds
        public boolean banned;
        public String favoriteGameId = "";
        public final List<String> album = new ArrayList<>();
        public final List<String> insPhotos = new ArrayList<>();
        public int honorId;             // the latest medal, 0 for none
        public int headFrame;           // the head frame worn, 0 for none
        public final Map<String, Integer> gameWins = new LinkedHashMap<>();     // game id to wins
        public final List<String> interestLabels = new ArrayList<>();
        public String channelId = "";   // the room the user is in, "" for none
        public String channelPlugin = "";
        /** Game id to the user's team-up card there: {in-game id, labels...}. */
        public final Map<String, String[]> teamUpCards = new HashMap<>();

        User(long uid) {
            this.uid = uid;
        }
    }

    /** A private message kept by the server. */
    public static class Msg {
        public long fromUid;
        public long toUid;
        public String sessionId;
        public long msgType;
        public long innerType;
        public String content;
        public String seq;              // the sender's seq
        public String serverSeq;        // unique on the server
        public long sendTime;           // ms
        public String pushTitle = "";
        public String pushContent = "";
        public String pushPayload = "";
        public long pushId;
    }

    /** A channel public-screen message: its channel, sender, id and encoded biz.IMMsgItem. */
    public static class ChannelMsg {
        public String channelId;
        public long fromUid;
        public String uuid;
        public byte[] item;
        public long sendTime;           // ms
    }

    /** An address-book entry of a user; uid is 0 when the phone has no account here. */
    public static class Contact {
        public final String name;
        public final String phone;
        public final long uid;

        public Contact(String name, String phone, long uid) {
            this.name = name;
            this.phone = phone;
            this.uid = uid;
        }
    }

    /** A new-posts notice of the square. */
    public static class PostsNotice {
        public final String topicId;
        public final String content;
        public final int type;

        public PostsNotice(String topicId, String content, int type) {
            this.topicId = topicId;
            this.content = content;
            this.type = type;
        }
    }

    /** A room the server can recommend. */
    public static class Room {
        public String id;
        public String name;
        public String text;
        public String url = "";
        public String gameId = "";
        public int pluginType;
        public int recomType;           // ImRecomType value
        public boolean video;
    }

    /** A sub (official) account a user follows. */
    public static class SubAccount {
        public String id;
        public String name = "";
        public String iconUrl = "";
        public String ownerId = "";
        public int type;
        public int status;
    }

    /**
     * A channel (group) with its members' roles (15 owner, 10 and up managers), unread and @me,
     * its messages (oldest first) and its open role invites (id to {invited uid, role}).
     */
    public static class Channel {
        public String cid;
        /** The id users see. */
        public String vid = "";
        public String name = "";
        public long ownerUid;
        public String lastMsg = "";
        /** The id of the activity planned in the channel, "" for none. */
        public String planActId = "";
        public final Map<Long, Integer> roles = new LinkedHashMap<>();
        public final Map<Long, Integer> unread = new HashMap<>();
        public final Map<Long, String> atMe = new HashMap<>();
        public final List<ChannelMsg> msgs = new ArrayList<>();
        public final Map<String, long[]> invites = new HashMap<>();
    }

    /** A tab of the recharge account page's bar: name, url and its menu entries ({name, url}). */
    public static class RechargeTab {
        public String name = "";
        public String url = "";
        public final List<String[]> menu = new ArrayList<>();
    }

    /** A GIF the server keeps: its title (searched by keyword), address and size. */
    public static class GifItem {
        public final String title;
        public final String url;
        public final int width;
        public final int height;

        GifItem(String title, String url, int width, int height) {
            this.title = title;
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }

    /** Hears what the server pushes to a user. */
    public interface Listener {
        /** A message to uid arrived. */
        void onNewMsg(long uid, Msg msg);

        /** The add-friends red points of uid changed: all, phone, facebook, zalo. */
        void onRedPoint(long uid, long[] counts);

        /** A message was said in a channel uid is a member of. */
        default void onChannelMsg(long uid, ChannelMsg msg) {
        }

        /** An answer to a team invite of uid waits to be taken (takeTeamAnswers). */
        default void onTeamAnswer(long uid) {
        }
    }

    public static final int RED_PHONE = 1;

    /** The official account's uid, and the sender of the public and sub-accounts' messages. */
    public static final long OFFICIAL_UID = 10;
    public static final long ACCOUNTS_UID = 11;
    /** The sub-account type of an activity account. */
    public static final int SA_TYPE_ACTIVITY = 2;

    private static final StubServer INSTANCE = new StubServer();

    private final Map<Long, User> mUsers = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> mFollows = new HashMap<>();
    private final Map<Long, Set<Long>> mBlacklist = new HashMap<>();
    private final Map<String, List<Msg>> mSessions = new LinkedHashMap<>();
    private final Map<Long, List<Msg>> mInbox = new HashMap<>();
    private final Map<Long, List<Msg>> mReports = new HashMap<>();
    private final Map<Long, List<Contact>> mContacts = new HashMap<>();
    private final Map<Long, long[]> mRedPoints = new HashMap<>();
    private final Map<Long, Set<String>> mGroups = new HashMap<>();
    private final Map<Long, List<SubAccount>> mSubAccounts = new HashMap<>();
    /** Every sub-account the server has, by id. */
    private final Map<String, SubAccount> mAllSubAccounts = new LinkedHashMap<>();
    private final List<PostsNotice> mNotices = new ArrayList<>();
    private final List<Room> mRooms = new ArrayList<>();
    private final Map<String, Channel> mChannels = new LinkedHashMap<>();
    /** Users told (CheckUseCim) that their private messages go over CIM. */
    private final Set<Long> mCimUsers = new HashSet<>();
    /** The team-up games' card backgrounds, by game id. */
    private final Map<String, String> mTeamUpBgs = new HashMap<>();
    private final List<RechargeTab> mRechargeTabs = new ArrayList<>();
    private final Map<Integer, String[]> mHonors = new HashMap<>();       // id to {name, description, icon}
    private final Map<Integer, String> mHeadFrames = new HashMap<>();     // id to picture
    private final Map<Long, List<FavorItem>> mCustomEmojis = new HashMap<>();
    private final List<GifItem> mGifs = new ArrayList<>();
    private final List<FavorItem> mHotEmojis = new ArrayList<>();
    /** The answers to each inviter's team invites not yet taken: game, team, mode (template), accept. */
    private final Map<Long, List<JSONObject>> mTeamAnswers = new HashMap<>();
    /** The visits to each user's profile: visitor, page (EPage) and time (s). */
    private final Map<Long, List<AccessInfo>> mVisits = new HashMap<>();
    private final Set<String> mSensitiveWords = new HashSet<>(Arrays.asList("idiot", "stupid"));
    private final Set<Long> mWelcomed = new HashSet<>();
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /** Whether users' private messages go over CIM (CheckUseCim); the system property server.cim. */
    private boolean mUseCim = Boolean.getBoolean("server.cim");
    private long mServerSeq;
    private long mLastSendTime;

    public static StubServer get() {
        return INSTANCE;
    }

    private StubServer() {
        seed();
    }

    // ---- users ----

    public synchronized User getUser(long uid) {
        return mUsers.get(uid);
    }

    /** The user with this uid, created with a default nick when the server has not seen it. */
    public synchronized User ensureUser(long uid) {
        User u = mUsers.get(uid);
        if (u == null) {
            u = new User(uid);
            u.nick = "User " + uid;
            u.birthday = "2000-01-01";
            mUsers.put(uid, u);
        }
        return u;
    }

    public synchronized List<User> getUsers(List<Long> uids) {
        List<User> list = new ArrayList<>();
        for (Long uid : uids) {
            User u = mUsers.get(uid);
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }

    /** Users whose nick contains the text (case-insensitive), one page of them. */
    public synchronized List<User> searchByNick(String text, int offset, int limit) {
        String key = text == null ? "" : text.toLowerCase(Locale.US);
        List<User> found = new ArrayList<>();
        for (User u : mUsers.values()) {
            if (u.nick.toLowerCase(Locale.US).contains(key)) {
                found.add(u);
            }
        }
        int from = Math.min(Math.max(offset, 0), found.size());
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + Math.max(limit, 0))));
    }

    public synchronized void setOnline(long uid, boolean online) {
        User u = ensureUser(uid);
        if (u.online && !online) {
            u.offlineAt = System.currentTimeMillis() / 1000;
        }
        u.online = online;
    }

    /**
     * The user entered a room (a channel id and its plugin), which reads its unread and @me, or left
     * rooms with an empty id.
     */
    public synchronized void setRoom(long uid, String channelId, String plugin) {
        User u = ensureUser(uid);
        u.channelId = channelId == null ? "" : channelId;
        u.channelPlugin = plugin == null ? "" : plugin;
        if (!u.channelId.isEmpty()) {
            setOnline(uid, true);
        }
        Channel c = mChannels.get(u.channelId);
        if (c != null) {
            c.unread.remove(uid);
            c.atMe.remove(uid);
        }
    }

    /**
     * A client signed in as uid. A user seen for the first time gets two friends from the
     * server's own users, a welcome message from one of them, and one message of each other kind
     * (voice, game invite, game account, official sub-account, wealth winner); Dan and Eve visit
     * the new user's profile.
     */
    public synchronized void login(long uid) {
        if (uid <= 0) {
            return;
        }
        setOnline(uid, true);
        if (mWelcomed.add(uid)) {
            follow(uid, 1001);
            follow(1001, uid);
            follow(uid, 1002);
            follow(1002, uid);
            follow(1003, uid);
            sendMsg(1001, uid, null, 1, 1, "Hi, welcome!", "" + System.currentTimeMillis());
            sendVoice(1003, uid, "voice://1003/hi", 4000);
            sendGameInvite(1005, uid, "ludo", "pk_welcome_" + uid);
            sendGameAccountMsg(uid, "ludo", "sa_ludo", "Ludo season 2 has started");
            SubAccount news = new SubAccount();
            news.id = "sa_news";
            news.name = "News";
            news.type = SA_TYPE_ACTIVITY;
            addSubAccount(uid, news);
            sendSubAccountMsg(uid, news, "Weekend event: double coins", "app://event");
            sendWinner(uid, 500, System.currentTimeMillis() / 1000, new String[]{"rose"}, new int[]{3});
            addContact(uid, new Contact("Carol", "+100000003", 1003));
            addContact(uid, new Contact("Dave", "+100000099", 0));
            for (SubAccount a : mAllSubAccounts.values()) {
                addSubAccount(uid, a);
            }
            joinChannel(uid, "c_1001", 1);
            postChannelMsg(1001, "c_1001", "Alice: glad you joined us", uid);
            visit(1004, uid, EPage.kEPageSocial);
            visit(1005, uid, EPage.kEPageSearch);
        }
    }

    /** The medal with this id as {name, description, icon}, or null. */
    public synchronized String[] getHonor(int id) {
        return mHonors.get(id);
    }

    /** The picture of a head frame, or "" when there is no such frame. */
    public synchronized String getHeadFrameUrl(int id) {
        String url = mHeadFrames.get(id);
        return url == null ? "" : url;
    }

    /** uid looked at the profile of to, from that page. */
    public synchronized void visit(long uid, long to, EPage page) {
        list(mVisits, to).add(new AccessInfo.Builder().uid(uid).from(page.getValue())
                .time(System.currentTimeMillis() / 1000).build());
    }

    public synchronized List<AccessInfo> getVisits(long uid) {
        return new ArrayList<>(list(mVisits, uid));
    }

    // ---- relations ----

    public synchronized void follow(long from, long to) {
        if (from == to) {
            return;
        }
        boolean added = set(mFollows, from).add(to);
        if (added && !isFollowing(to, from)) {
            // a new fan counts as a red point of the add-friends page
            addRedPoint(to, 0);
        }
    }

    public synchronized void unfollow(long from, long to) {
        set(mFollows, from).remove(to);
    }

    public synchronized boolean isFollowing(long from, long to) {
        Set<Long> s = mFollows.get(from);
        return s != null && s.contains(to);
    }

    public synchronized boolean isFriend(long a, long b) {
        return isFollowing(a, b) && isFollowing(b, a);
    }

    public synchronized List<Long> getFollows(long uid) {
        return new ArrayList<>(set(mFollows, uid));
    }

    public synchronized List<Long> getFans(long uid) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : mFollows.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    public synchronized List<Long> getFriends(long uid) {
        List<Long> friends = new ArrayList<>();
        for (Long to : set(mFollows, uid)) {
            if (isFollowing(to, uid)) {
                friends.add(to);
            }
        }
        return friends;
    }

    public synchronized void block(long uid, long target) {
        set(mBlacklist, uid).add(target);
        unfollow(uid, target);
        unfollow(target, uid);
    }

    public synchronized boolean isBlocked(long uid, long target) {
        Set<Long> s = mBlacklist.get(uid);
        return s != null && s.contains(target);
    }

    public synchronized List<Long> getBlacklist(long uid) {
        return new ArrayList<>(set(mBlacklist, uid));
    }

    /** Users that uid neither follows nor blocks (and not uid itself), at most limit of them. */
    public synchronized List<User> suggestFriends(long uid, int limit) {
        List<User> list = new ArrayList<>();
        for (User u : mUsers.values()) {
            if (list.size() >= limit) {
                break;
            }
            if (u.uid != uid && u.uid > 100 && !isFollowing(uid, u.uid) && !isBlocked(uid, u.uid)) {
                list.add(u);
            }
        }
        return list;
    }

    // ---- messages ----

    /** The session id of two users: the smaller uid first. */
    public static String sessionId(long a, long b) {
        return Math.min(a, b) + "_" + Math.max(a, b);
    }

    /**
     * Stores a message from one user to another and queues it for the receiver. Returns null when
     * the receiver blocks the sender or the sender is banned.
     */
    public synchronized Msg sendMsg(long from, long to, String sessionId, long msgType, long innerType,
                                    String content, String seq) {
        User sender = ensureUser(from);
        if (sender.banned || isBlocked(to, from)) {
            return null;
        }
        Msg m = new Msg();
        m.fromUid = from;
        m.toUid = to;
        m.sessionId = sessionId == null || sessionId.isEmpty() ? sessionId(from, to) : sessionId;
        m.msgType = msgType;
        m.innerType = innerType;
        m.content = content == null ? "" : content;
        m.seq = seq == null ? "" : seq;
        m.serverSeq = String.valueOf(++mServerSeq);
        // later messages get later times, also within one ms
        m.sendTime = mLastSendTime = Math.max(System.currentTimeMillis(), mLastSendTime + 1);
        m.pushTitle = sender.nick;
        m.pushContent = m.content;
        if (!isFriend(from, to) && isSensitive(m.content)) {
            m.content = markOutOfLine(m.content);
        }
        list(mSessions, m.sessionId).add(m);
        list(mInbox, to).add(m);
        for (Listener l : mListeners) {
            l.onNewMsg(to, m);
        }
        return m;
    }

    /** A voice message: the audio's address and its length in ms. */
    public synchronized Msg sendVoice(long from, long to, String url, long duration) {
        return sendMsg(from, to, null, 1, MsgInnerType.kMsgInnerVoice.getValue(),
                content(json("url", url, "duration", duration)), null);
    }

    /** A PK game invite, as the game module writes it (GameMessageModel's JSON names). */
    public synchronized Msg sendGameInvite(long from, long to, String gameId, String pkId) {
        return sendGameInvite(from, to, gameId, pkId, 0);
    }

    /** A game invite; one to a team mode (template above 0) has the pk id as its team id. */
    public synchronized Msg sendGameInvite(long from, long to, String gameId, String pkId, int template) {
        return sendMsg(from, to, null, 1, MsgInnerType.kMsgInnerPK.getValue(), content(json("mType", 0,
                "mPkId", pkId, "mGameId", gameId, "mFromUserId", from, "mToUserId", to,
                "mFromUserName", ensureUser(from).nick, "mGameTemplate", template,
                "mTeamId", template > 0 ? pkId : null, "mFromTeamInvite", template > 0)), null);
    }

    /** The invitee's answer to inviter's team invite, kept for the inviter, who is told of it. */
    public synchronized void answerTeamInvite(long inviter, String gameId, String teamId, int template,
                                              boolean accept) {
        list(mTeamAnswers, inviter).add(json("gameId", gameId, "teamId", teamId, "template", template,
                "accept", accept));
        for (Listener l : mListeners) {
            l.onTeamAnswer(inviter);
        }
    }

    /** The answers to uid's team invites not yet taken; taking them removes them. */
    public synchronized List<JSONObject> takeTeamAnswers(long uid) {
        List<JSONObject> answers = list(mTeamAnswers, uid);
        mTeamAnswers.remove(uid);
        return answers;
    }

    /** A message of a game's public account (sub-account said) to uid. */
    public synchronized Msg sendGameAccountMsg(long to, String gameId, String said, String text) {
        return sendMsg(ACCOUNTS_UID, to, null, 1, MsgInnerType.kMsgInnerGameAccount.getValue(), content(json(
                "game_id", gameId, "said", said, "msg_id", "m" + (mServerSeq + 1), "text", text)), null);
    }

    /** A message of an official sub-account to uid. */
    public synchronized Msg sendSubAccountMsg(long to, SubAccount a, String text, String jumpUrl) {
        return sendMsg(ACCOUNTS_UID, to, null, 1, MsgInnerType.kMsgInnerSubAccount.getValue(), content(json(
                "said", a.id, "sa_type", a.type, "avatar", a.iconUrl, "msg_id", "m" + (mServerSeq + 1),
                "text", text, "jump_url", jumpUrl)), null);
    }

    /** The official account's wealth-winner notice: price, time (s) and the gifts with their counts. */
    public synchronized Msg sendWinner(long to, int price, long time, String[] giftIds, int[] counts) {
        JSONArray gifts = new JSONArray();
        for (int i = 0; i < giftIds.length; i++) {
            gifts.put(json("giftid", giftIds[i], "cnt", counts[i]));
        }
        return sendMsg(OFFICIAL_UID, to, null, 1, MsgInnerType.kMsgInnerWinner.getValue(),
                json("winner", json("price", price, "time", time, "gift", gifts)).toString(), null);
    }

    /** The message JSON of a private message: its inner content under "content". */
    private static String content(JSONObject inner) {
        return json("content", inner).toString();
    }

    /** A JSON object of the keys and values given in turn. */
    static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** True when the text holds one of the words the server keeps as abusive. */
    private boolean isSensitive(String text) {
        String lower = text.toLowerCase(Locale.US);
        for (String word : mSensitiveWords) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** A stranger's abusive message carries the out-of-line mark ("out_of_line") in its JSON. */
    private static String markOutOfLine(String content) {
        try {
            return new JSONObject(content).put("out_of_line", true).toString();
        } catch (JSONException e) {
            return content;
        }
    }

    /** The messages queued for uid, taken out of the inbox as delivered over CIM; none unless uid uses CIM. */
    public synchronized List<Msg> takeCimBacklog(long uid) {
        List<Msg> msgs = isCimUser(uid) ? pullMsgs(uid) : new ArrayList<>();
        list(mInbox, uid).removeAll(msgs);
        return msgs;
    }

    /** Messages queued for uid and not yet acknowledged. */
    public synchronized List<Msg> pullMsgs(long uid) {
        return new ArrayList<>(list(mInbox, uid));
    }

    /** Drops the acknowledged messages (by server seq) from uid's queue. */
    public synchronized void ackMsgs(long uid, List<String> serverSeqs) {
        Iterator<Msg> it = list(mInbox, uid).iterator();
        while (it.hasNext()) {
            if (serverSeqs.contains(it.next().serverSeq)) {
                it.remove();
            }
        }
    }

    /** uid reports target's message with this server seq: kept among uid's reports; null when none. */
    public synchronized Msg report(long uid, long target, String serverSeq) {
        for (Msg m : list(mSessions, sessionId(uid, target))) {
            if (m.fromUid == target && m.serverSeq.equals(serverSeq)) {
                list(mReports, uid).add(m);
                return m;
            }
        }
        return null;
    }

    /** The messages uid reported. */
    public synchronized List<Msg> getReports(long uid) {
        return new ArrayList<>(list(mReports, uid));
    }

    public synchronized List<Msg> getSessionMsgs(String sessionId) {
        return new ArrayList<>(list(mSessions, sessionId));
    }

    // ---- contacts and red points ----

    public synchronized void addContact(long uid, Contact c) {
        list(mContacts, uid).add(c);
        if (c.uid > 0) {
            addRedPoint(uid, RED_PHONE);
        }
    }

    public synchronized List<Contact> getContacts(long uid) {
        return new ArrayList<>(list(mContacts, uid));
    }

    /** Uids of uid's address-book entries that have an account here. */
    public synchronized List<Long> getContactFriendUids(long uid) {
        List<Long> uids = new ArrayList<>();
        for (Contact c : list(mContacts, uid)) {
            if (c.uid > 0 && !uids.contains(c.uid)) {
                uids.add(c.uid);
            }
        }
        return uids;
    }

    /** Red point counts of uid: all, phone, facebook, zalo. */
    public synchronized long[] getRedPoints(long uid) {
        long[] r = mRedPoints.get(uid);
        return r == null ? new long[4] : r.clone();
    }

    /** Clears one kind (RED_*) of red points, or all of them with 0. */
    public synchronized void resetRedPoint(long uid, int kind) {
        long[] r = mRedPoints.get(uid);
        if (r == null) {
            return;
        }
        if (kind <= 0) {
            r[0] = r[1] = r[2] = r[3] = 0;
        } else {
            r[0] = Math.max(0, r[0] - r[kind]);
            r[kind] = 0;
        }
        pushRedPoint(uid, r);
    }

    private void addRedPoint(long uid, int kind) {
        long[] r = mRedPoints.get(uid);
        if (r == null) {
            r = new long[4];
            mRedPoints.put(uid, r);
        }
        r[0]++;
        if (kind > 0) {
            r[kind]++;
        }
        pushRedPoint(uid, r);
    }

    private void pushRedPoint(long uid, long[] r) {
        for (Listener l : mListeners) {
            l.onRedPoint(uid, r.clone());
        }
    }

    // ---- the rest ----

    public synchronized void addPostsNotice(PostsNotice n) {
        mNotices.add(n);
    }

    /** The newest posts notice, or null. */
    public synchronized PostsNotice getLatestPostsNotice() {
        return mNotices.isEmpty() ? null : mNotices.get(mNotices.size() - 1);
    }

    /** A room that uid makes: a channel owned by uid, which the server also recommends. */
    public synchronized Channel addRoom(long ownerUid, String name) {
        Room r = new Room();
        r.id = "room_" + ownerUid + "_" + mRooms.size();
        r.name = r.text = name == null || name.isEmpty() ? ensureUser(ownerUid).nick + "'s room" : name;
        mRooms.add(r);
        return ensureChannel(r.id, r.name, ownerUid);
    }

    /** Rooms of one recommendation type (0 for all), at most limit of them. */
    public synchronized List<Room> getRooms(int recomType, int limit) {
        List<Room> list = new ArrayList<>();
        for (Room r : mRooms) {
            if ((recomType == 0 || r.recomType == recomType) && list.size() < limit) {
                list.add(r);
            }
        }
        return list;
    }

    /** The channel with this id, made with the owner as its first member when new. */
    public synchronized Channel ensureChannel(String cid, String name, long ownerUid) {
        Channel c = mChannels.get(cid);
        if (c == null) {
            c = new Channel();
            c.cid = cid;
            c.name = name;
            c.vid = String.valueOf(100000 + mChannels.size());
            c.ownerUid = ownerUid;
            c.roles.put(ownerUid, 15);
            mChannels.put(cid, c);
        }
        return c;
    }

    public synchronized void joinChannel(long uid, String cid, int role) {
        Channel c = mChannels.get(cid);
        if (c != null) {
            c.roles.put(uid, role);
        }
    }

    /** The role of uid in the channel; 0 when not a member. */
    public synchronized int getRole(String cid, long uid) {
        Channel c = mChannels.get(cid);
        Integer role = c == null ? null : c.roles.get(uid);
        return role == null ? 0 : role;
    }

    /** from invites uid to take a role in the channel; the invite's id goes to uid in a share message. */
    public synchronized String inviteRole(long from, String cid, long uid, int role) {
        Channel c = mChannels.get(cid);
        String id = "inv_" + (++mServerSeq);
        c.invites.put(id, new long[]{uid, role});
        sendMsg(from, uid, null, 1, MsgInnerType.kMsgInnerChannelInvite.getValue(), content(json("set_id", id,
                "cid", cid, "title", c.name, "text", ensureUser(from).nick + " invites you to take a role",
                "jump_url", "hago://channel/" + cid)), null);
        return id;
    }

    /**
     * uid answers a role invite of the channel, which then ends; accepted, the role is uid's. Returns
     * uid's role, -1 when the invite is not uid's or has ended, -2 when there is no such channel.
     */
    public synchronized int answerRoleInvite(long uid, String cid, String inviteId, boolean accept) {
        Channel c = mChannels.get(cid);
        long[] invite = c == null ? null : c.invites.get(inviteId);
        if (invite == null || invite[0] != uid) {
            return c == null ? -2 : -1;
        }
        c.invites.remove(inviteId);
        if (accept) {
            c.roles.put(uid, (int) invite[1]);
        }
        return getRole(cid, uid);
    }

    /**
     * A message in a channel: kept in its history, unread for every other member not inside it, an
     * @me notice for atUid (0 for none); it goes out to every member.
     */
    public synchronized ChannelMsg postChannelMsg(long from, String cid, String text, long atUid) {
        Channel c = mChannels.get(cid);
        if (c == null) {
            return null;
        }
        ChannelMsg m = new ChannelMsg();
        m.channelId = cid;
        m.fromUid = ensureUser(from).uid;
        m.uuid = "cm" + (++mServerSeq);
        m.item = new IMMsgItem.Builder().msgid(m.uuid).sections(Collections.singletonList(
                new IMMsgSection.Builder().type(1).content(text).build())).build().encode();
        m.sendTime = System.currentTimeMillis();
        c.msgs.add(m);
        c.lastMsg = text;
        for (Long member : c.roles.keySet()) {
            if (member != from && !cid.equals(ensureUser(member).channelId)) {
                Integer n = c.unread.get(member);
                c.unread.put(member, n == null ? 1 : n + 1);
            }
        }
        if (atUid > 0) {
            c.atMe.put(atUid, text);
        }
        for (Long member : c.roles.keySet()) {
            for (Listener l : mListeners) {
                l.onChannelMsg(member, m);
            }
        }
        return m;
    }

    /** The channel's messages sent before the time (ms; 0 for all), oldest first. */
    public synchronized List<ChannelMsg> getChannelMsgs(String cid, long before) {
        List<ChannelMsg> list = new ArrayList<>();
        Channel c = mChannels.get(cid);
        for (ChannelMsg m : c == null ? Collections.<ChannelMsg>emptyList() : c.msgs) {
            if (before <= 0 || m.sendTime < before) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized void deleteChannelMsg(String cid, String uuid) {
        Channel c = mChannels.get(cid);
        if (c != null) {
            c.msgs.removeIf(m -> m.uuid.equals(uuid));
        }
    }

    /** The channels uid is a member of, or all channels with uid 0. */
    public synchronized List<Channel> getChannels(long uid) {
        List<Channel> list = new ArrayList<>();
        for (Channel c : mChannels.values()) {
            if (uid == 0 || c.roles.containsKey(uid)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The card background of a team-up game, "" for a game without team-up. */
    public synchronized String getTeamUpBg(String gid) {
        String url = mTeamUpBgs.get(gid);
        return url == null ? "" : url;
    }

    /** The labels of the user's team-up card with this game and in-game id, empty when none has it. */
    public synchronized List<String> getTeamUpLabels(String gid, String gameUserId) {
        for (User u : mUsers.values()) {
            String[] card = u.teamUpCards.get(gid);
            if (card != null && card[0].equals(gameUserId)) {
                return new ArrayList<>(Arrays.asList(card).subList(1, card.length));
            }
        }
        return new ArrayList<>();
    }

    public synchronized void setRechargeTabs(List<RechargeTab> tabs) {
        mRechargeTabs.clear();
        mRechargeTabs.addAll(tabs);
    }

    public synchronized List<RechargeTab> getRechargeTabs() {
        return new ArrayList<>(mRechargeTabs);
    }

    /** A custom emoji that uid saved. */
    public synchronized void addCustomEmoji(long uid, FavorItem e) {
        list(mCustomEmojis, uid).add(e);
    }

    public synchronized List<FavorItem> getCustomEmojis(long uid) {
        return new ArrayList<>(list(mCustomEmojis, uid));
    }

    public synchronized List<FavorItem> getHotEmojis() {
        return new ArrayList<>(mHotEmojis);
    }

    /** The GIFs whose title holds the keyword (case-insensitive), all of them for an empty one. */
    public synchronized List<GifItem> searchGifs(String keyword) {
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.US);
        List<GifItem> found = new ArrayList<>();
        for (GifItem g : mGifs) {
            if (g.title.toLowerCase(Locale.US).contains(key)) {
                found.add(g);
            }
        }
        return found;
    }

    public synchronized void addSubAccount(long uid, SubAccount a) {
        removeSubAccount(uid, a.id);
        list(mSubAccounts, uid).add(a);
        mAllSubAccounts.putIfAbsent(a.id, a);
    }

    public synchronized List<SubAccount> getSubAccounts(long uid) {
        return new ArrayList<>(list(mSubAccounts, uid));
    }

    /** uid stops following the sub-account. */
    public synchronized void removeSubAccount(long uid, String id) {
        list(mSubAccounts, uid).removeIf(a -> a.id.equals(id));
    }

    /** The server's sub-accounts with these ids (unknown ids are left out). */
    public synchronized List<SubAccount> findSubAccounts(List<String> ids) {
        List<SubAccount> found = new ArrayList<>();
        for (String id : ids) {
            SubAccount a = mAllSubAccounts.get(id);
            if (a != null) {
                found.add(a);
            }
        }
        return found;
    }

    public synchronized void subscribeGroups(long uid, List<String> groups) {
        set(mGroups, uid).addAll(groups);
    }

    public synchronized void unsubscribeGroups(long uid, List<String> groups) {
        set(mGroups, uid).removeAll(groups);
    }

    public synchronized void clearGroups(long uid) {
        set(mGroups, uid).clear();
    }

    /** Answers uid's CheckUseCim: whether the server uses CIM, which uid then knows. */
    public synchronized boolean checkUseCim(long uid) {
        if (mUseCim) {
            mCimUsers.add(uid);
        }
        return mUseCim;
    }

    /** Whether uid's private messages go over CIM: the server uses it and has told uid. */
    public synchronized boolean isCimUser(long uid) {
        return mUseCim && mCimUsers.contains(uid);
    }

    public synchronized void setUseCim(boolean useCim) {
        mUseCim = useCim;
        mCimUsers.clear();
    }

    public void addListener(Listener l) {
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeListener(Listener l) {
        mListeners.remove(l);
    }

    private static <K, V> Set<V> set(Map<K, Set<V>> map, K key) {
        Set<V> s = map.get(key);
        if (s == null) {
            s = new LinkedHashSet<>();
            map.put(key, s);
        }
        return s;
    }

    private static <K, V> List<V> list(Map<K, List<V>> map, K key) {
        List<V> l = map.get(key);
        if (l == null) {
            l = new ArrayList<>();
            map.put(key, l);
        }
        return l;
    }

    /** The server's own users, rooms and notices that a new client finds. */
    private void seed() {
        String[][] users = {
            {"1001", "Alice", "0", "1998-04-12", "US", "1.2 km"},
            {"1002", "Bob", "1", "1995-09-30", "BR", "3 km"},
            {"1003", "Carol", "0", "2001-02-03", "DE", "800 m"},
            {"1004", "Dan", "1", "1999-07-21", "IN", "12 km"},
            {"1005", "Eve", "0", "1997-11-05", "ID", "5 km"},
        };
        for (String[] s : users) {
            User u = ensureUser(Long.parseLong(s[0]));
            u.nick = s[1];
            u.sex = Integer.parseInt(s[2]);
            u.birthday = s[3];
            u.country = s[4];
            u.dist = s[5];
            u.favoriteGameId = new String[]{"tictactoe", "ludo", "pool_2v2"}[(int) (u.uid % 3)];
            u.offlineAt = System.currentTimeMillis() / 1000 - 3600;
        }
        mUsers.get(1001L).online = true;
        mHonors.put(1, new String[]{"Early bird", "Joined in the first month", "https://ikxd.local/honor/1.png"});
        mHonors.put(2, new String[]{"Ludo master", "Won ten ludo games", "https://ikxd.local/honor/2.png"});
        mHeadFrames.put(1, "https://ikxd.local/frame/1.png");
        User alice = mUsers.get(1001L);
        alice.album.add("https://ikxd.local/album/1001/1.jpg");
        alice.album.add("https://ikxd.local/album/1001/2.jpg");
        alice.honorId = 1;
        alice.gameWins.put("ludo", 3);
        alice.interestLabels.add("Music");
        alice.interestLabels.add("Travel");
        User bob = mUsers.get(1002L);
        bob.insPhotos.add("https://ikxd.local/ins/1002/1.jpg");
        bob.honorId = 2;
        bob.headFrame = 1;
        bob.gameWins.put("tictactoe", 0);
        bob.interestLabels.add("Games");
        setRoom(1002, "room_social", "1");
        follow(1004, 1005);
        follow(1005, 1004);
        mNotices.add(new PostsNotice("topic_1", "New posts in the square", 1));
        String[][] rooms = {
            {"room_hot", "Hot room", "1", "1"},
            {"room_social", "Chat corner", "2", "2"},
            {"room_gang", "Team up", "3", "0"},
        };
        for (String[] s : rooms) {
            Room r = new Room();
            r.id = s[0];
            r.name = s[1];
            r.text = s[1];
            r.recomType = Integer.parseInt(s[2]);
            r.pluginType = Integer.parseInt(s[3]);
            r.gameId = "game_" + r.recomType;
            mRooms.add(r);
        }
        ensureChannel("c_1001", "Alice's channel", 1001).planActId = "act_1001_party";
        ensureChannel("c_1004", "Dan's games", 1004).roles.put(1005L, 10);
        for (String title : new String[]{"Happy cat", "Dancing dog", "Thumbs up", "Good night"}) {
            mGifs.add(new GifItem(title, "https://ikxd.local/gif/" + title.toLowerCase(Locale.US).replace(' ', '_')
                    + ".gif", 200, 150));
        }
        for (String name : new String[]{"laughing", "clapping", "wow"}) {
            mHotEmojis.add(new FavorItem.Builder().source(Source.S_TENOR.getValue())
                    .url("https://ikxd.local/hot/" + name + ".gif").width(160).height(160).build());
        }
        mTeamUpBgs.put("tank_team", "https://ikxd.local/teamup/tank_team.png");
        mUsers.get(1004L).teamUpCards.put("tank_team", new String[]{"TANK-1004", "Asia server", "Gold rank"});
        String[][] subAccounts = {
            {"sa_events", "Events", "2"},
            {"sa_games", "Game news", "3"},
            {"sa_ludo", "Ludo", "1"},
        };
        for (String[] s : subAccounts) {
            SubAccount a = new SubAccount();
            a.id = s[0];
            a.ownerId = "owner_" + s[0];
            a.name = s[1];
            a.type = Integer.parseInt(s[2]);
            mAllSubAccounts.put(a.id, a);
        }
        RechargeTab topUp = new RechargeTab();
        topUp.name = "Top up";
        topUp.url = "https://pay.example/recharge";
        RechargeTab more = new RechargeTab();
        more.name = "More";
        more.menu.add(new String[]{"Records", "https://pay.example/records"});
        more.menu.add(new String[]{"Help", "https://pay.example/help"});
        mRechargeTabs.add(topUp);
        mRechargeTabs.add(more);
    }
}
