// Stand-in for the backend's request handlers: turns each server message into a StubServer call.
package com.yy.hiyo.proto.server;

import com.squareup.wire.Message;

import net.ihago.base.api.accessrecords.GetPkGameInfoReq;
import net.ihago.base.api.accessrecords.GetPkGameInfoRsp;
import net.ihago.base.srv.addrlist.AddrNotify;
import net.ihago.base.srv.addrlist.EAddrNotifyUri;
import net.ihago.base.srv.addrlist.GetConcatRedPointReq;
import net.ihago.base.srv.addrlist.GetConcatRedPointRsp;
import net.ihago.base.srv.addrlist.RedPoint;
import net.ihago.base.srv.pubsubgroup.ClearGroupReq;
import net.ihago.base.srv.pubsubgroup.ClearGroupRes;
import net.ihago.base.srv.pubsubgroup.SubGroupReq;
import net.ihago.base.srv.pubsubgroup.SubGroupRes;
import net.ihago.base.srv.pubsubgroup.UnsubGroupReq;
import net.ihago.base.srv.pubsubgroup.UnsubGroupRes;
import net.ihago.bbs.srv.mgr.GetNewPostsNoticeReq;
import net.ihago.bbs.srv.mgr.GetNewPostsNoticeRes;
import net.ihago.bbs.srv.mgr.PostsNotice;
import net.ihago.im.api.imcheck.CheckUseCimRequest;
import net.ihago.im.api.imcheck.CheckUseCimResponse;
import net.ihago.money.api.paylevel.GetRechargeBottomTabReq;
import net.ihago.money.api.paylevel.GetRechargeBottomTabRsp;
import net.ihago.money.api.paylevel.MenuItemInfo;
import net.ihago.money.api.paylevel.RechargeBottomTabInfo;
import net.ihago.money.api.paylevel.TabInfo;
import net.ihago.room.api.rrec.ImRecomReq;
import net.ihago.room.api.rrec.ImRecomRes;
import net.ihago.room.api.rrec.RoomList;
import net.ihago.room.api.rrec.RoomTabItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import common.Header;
import ikxd.apigateway.ApiGateway;
import ikxd.apigateway.GetSuggestFriendsRes;
import ikxd.apigateway.UserInfo;
import ikxd.msg.IM;
import ikxd.msg.MsgItem;
import ikxd.msg.PullMsgRes;
import ikxd.msg.SendMsgReq;
import ikxd.msg.SendMsgRes;
import ikxd.msg.Uri;

/** Answers each request message from the state of StubServer. */
public final class ProtoHandler {

    /** Result code of a handled request; 0 is success. */
    public static final int CODE_OK = 0;
    /** The sender may not send this (blocked or banned). */
    public static final int CODE_REJECTED = 3;
    /** The server knows no such user. */
    public static final int CODE_NOT_FOUND = 404;
    /** The server has no handler for this request. */
    public static final int CODE_UNSUPPORTED = 501;

    /** A failed request: code and reason. */
    public static class ServerError extends Exception {
        public final int code;

        public ServerError(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    private static final Pattern DIGITS = Pattern.compile("\\d+");
    /** Content type of the app's own chat content in the IM SDK. */
    private static final int CIM_CONTENT_TYPE = 10000;
    /** Content type of a channel public-screen message (an encoded biz.IMMsgItem) in the IM SDK. */
    private static final int CIM_GROUP_CONTENT_TYPE = 10001;

    private ProtoHandler() {
    }

    /**
     * Handles a request sent by user me and returns the response message. An old-style envelope
     * (IM, ApiGateway) comes back as the same type with the result code in its header.
     */
    public static Message handle(long me, Message req) throws ServerError {
        StubServer s = StubServer.get();
        if (req instanceof IM) {
            return handleIm(s, me, (IM) req);
        }
        if (req instanceof ApiGateway) {
            return handleGateway(s, me, (ApiGateway) req);
        }
        if (req instanceof GetConcatRedPointReq) {
            long[] r = s.getRedPoints(me);
            return new GetConcatRedPointRsp.Builder().all_count(r[0]).phone_count(r[1])
                    .fb_count(r[2]).zalo_count(r[3]).build();
        }
        if (req instanceof GetPkGameInfoReq) {
            StubServer.User u = s.getUser(((GetPkGameInfoReq) req).pk_uid);
            if (u == null) {
                throw new ServerError(CODE_NOT_FOUND, "no such user");
            }
            return new GetPkGameInfoRsp.Builder().game_id(u.favoriteGameId).build();
        }
        if (req instanceof GetRechargeBottomTabReq) {
            List<RechargeBottomTabInfo> tabs = new ArrayList<>();
            for (StubServer.RechargeTab t : s.getRechargeTabs()) {
                List<MenuItemInfo> menu = new ArrayList<>();
                for (String[] m : t.menu) {
                    menu.add(new MenuItemInfo.Builder().item_name(m[0]).item_url(m[1]).build());
                }
                tabs.add(new RechargeBottomTabInfo.Builder()
                        .tab_info(new TabInfo.Builder().tab_name(t.name).tab_url(t.url).build())
                        .menu_infos(menu).build());
            }
            return new GetRechargeBottomTabRsp.Builder().tabs(tabs).build();
        }
        if (req instanceof SubGroupReq) {
            SubGroupReq r = (SubGroupReq) req;
            s.subscribeGroups(r.uid, r.groups);
            return new SubGroupRes.Builder().build();
        }
        if (req instanceof UnsubGroupReq) {
            UnsubGroupReq r = (UnsubGroupReq) req;
            s.unsubscribeGroups(r.uid, r.groups);
            return new UnsubGroupRes.Builder().build();
        }
        if (req instanceof ClearGroupReq) {
            s.clearGroups(((ClearGroupReq) req).uid);
            return new ClearGroupRes.Builder().build();
        }
        if (req instanceof GetNewPostsNoticeReq) {
            StubServer.PostsNotice n = s.getLatestPostsNotice();
            GetNewPostsNoticeRes.Builder b = new GetNewPostsNoticeRes.Builder();
            if (n != null) {
                b.notice(new PostsNotice.Builder().topic_id(n.topicId).content(n.content).type(n.type).build());
            }
            return b.build();
        }
        if (req instanceof ImRecomReq) {
            return recommendRooms(s, me, (ImRecomReq) req);
        }
        throw new ServerError(CODE_UNSUPPORTED, "unsupported request " + req.getClass().getName());
    }

    /**
     * Handles a CIM RPC given as bytes and returns the response bytes. The IM SDK's own functions
     * (ProxyService/...) take and answer UTF-8 JSON, its messages as in a push (see ChatService).
     */
    public static byte[] handleCim(long me, String service, String func, byte[] body) throws ServerError {
        StubServer s = StubServer.get();
        if ("ImCheck.CheckUseCim".equals(func)) {
            CheckUseCimRequest req;
            try {
                req = CheckUseCimRequest.ADAPTER.decode(body);
            } catch (IOException e) {
                throw new ServerError(400, "bad request");
            }
            return new CheckUseCimResponse.Builder().log_id(orZero(req.log_id))
                    .is_use_cim(s.checkUseCim(me)).build().encode();
        }
        try {
            JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
            JSONObject res = new JSONObject();
            if ("ProxyService/SendP2PMessage".equals(func)) {
                res = sendP2P(s, me, req);
            } else if ("ProxyService/FetchMessages".equals(func)) {
                // what was queued while the user was away
                JSONArray msgs = new JSONArray();
                for (StubServer.Msg m : s.takeCimBacklog(me)) {
                    msgs.put(cimPush(toMsgItem(m), me));
                }
                res.put("messages", msgs);
            } else if ("ProxyService/FetchRoaming".equals(func)) {
                // a channel's history: the last "limit" messages before "before" (ms, 0 for now)
                List<StubServer.ChannelMsg> all = s.getChannelMsgs(req.getString("session"), req.optLong("before"));
                int from = Math.max(0, all.size() - req.getInt("limit"));
                JSONArray msgs = new JSONArray();
                for (StubServer.ChannelMsg m : all.subList(from, all.size())) {
                    msgs.put(channelPush(m));
                }
                res.put("messages", msgs).put("has_more", from > 0);
            } else if ("ProxyService/DeleteRoaming".equals(func)) {
                s.deleteChannelMsg(req.getString("session"), req.getString("uuid"));
            } else {
                throw new ServerError(CODE_UNSUPPORTED, "unsupported " + service + "/" + func);
            }
            return res.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | IllegalArgumentException e) {
            throw new ServerError(400, "bad request: " + e.getMessage());
        }
    }

    /**
     * A private message sent over CIM: its app chat content (type 10000, JSON {pushid, innertype,
     * msg}) is stored like an old-style one; answers {"uuid", "timestamp"}.
     */
    private static JSONObject sendP2P(StubServer s, long me, JSONObject req) throws ServerError, JSONException {
        if (req.getInt("type") != CIM_CONTENT_TYPE) {
            throw new ServerError(400, "unsupported content type " + req.getInt("type"));
        }
        JSONObject content = new JSONObject(new String(Base64.getDecoder().decode(req.getString("content")),
                StandardCharsets.UTF_8));
        String uuid = req.getString("uuid");
        StubServer.Msg m = s.sendMsg(me, req.getLong("receiver"), null, 1, content.optLong("innertype"),
                content.optString("msg"), uuid);
        if (m == null) {
            throw new ServerError(CODE_REJECTED, "rejected");
        }
        m.pushId = content.optLong("pushid");
        JSONObject push = req.optJSONObject("push");
        m.pushTitle = push == null ? "" : push.optString("title");
        m.pushContent = push == null ? "" : push.optString("content");
        m.pushPayload = push == null ? "" : new String(Base64.getDecoder().decode(push.optString("payload")),
                StandardCharsets.UTF_8);
        return StubServer.json("uuid", uuid, "timestamp", m.sendTime);
    }

    /**
     * The IM SDK's push of a channel message: from the private queue "hago_channel" to the
     * channel's session (id: CRC32 of the channel id), content type 10001 (an encoded IMMsgItem).
     */
    public static JSONObject channelPush(StubServer.ChannelMsg msg) {
        CRC32 crc = new CRC32();
        crc.update(msg.channelId.getBytes(StandardCharsets.UTF_8));
        JSONObject session = StubServer.json("name", msg.channelId, "id", crc.getValue(), "region", "");
        return StubServer.json("uuid", msg.uuid, "sender", msg.fromUid, "session", session, "timestamp",
                msg.sendTime, "source", "hago_channel", "type", CIM_GROUP_CONTENT_TYPE,
                "content", Base64.getEncoder().encodeToString(msg.item));
    }

    /**
     * The IM SDK's push (UTF-8 JSON, see ChatService) of a message to toUid; its content is the
     * chat content of type 10000: JSON {pushid, innertype, msg}.
     */
    public static JSONObject cimPush(MsgItem item, long toUid) {
        JSONObject content = StubServer.json("pushid", orZero(item.pushid), "innertype",
                orZero(item.msg_innertype), "msg", orEmpty(item.msg));
        JSONObject push = StubServer.json("title", orEmpty(item.push_title), "content", orEmpty(item.push_content),
                "icon", orEmpty(item.avatar), "payload", base64(orEmpty(item.push_payload)));
        return StubServer.json("uuid", orEmpty(item.seq), "sender", orZero(item.from_uid), "receiver", toUid,
                "timestamp", orZero(item.send_time), "type", CIM_CONTENT_TYPE, "content", base64(content.toString()),
                "push", push);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The notify that tells a client its add-friends red points. */
    public static AddrNotify redPointNotify(long[] r) {
        RedPoint red = new RedPoint.Builder().all_count(r[0]).phone_count(r[1])
                .fb_count(r[2]).zalo_count(r[3]).build();
        return new AddrNotify.Builder().uri(EAddrNotifyUri.kAddrUriRedPoint).red(red).build();
    }

    /** A stored message as the client receives it; seq is the server seq used for the ack. */
    public static MsgItem toMsgItem(StubServer.Msg m) {
        StubServer.User u = StubServer.get().getUser(m.fromUid);
        return new MsgItem.Builder().avatar(u == null ? "" : u.avatar).from_uid(m.fromUid)
                .msg(m.content).msg_innertype(m.innerType).msg_type(m.msgType)
                .push_content(m.pushContent).pushid(m.pushId).push_payload(m.pushPayload)
                .push_title(m.pushTitle).send_time(m.sendTime).seq(m.serverSeq)
                .session_id(m.sessionId).build();
    }

    private static IM handleIm(StubServer s, long me, IM req) throws ServerError {
        IM.Builder res = new IM.Builder();
        int code = CODE_OK;
        if (req.uri == Uri.kUriSendMsgReq && req.send_msg_req != null) {
            SendMsgReq r = req.send_msg_req;
            StubServer.Msg m = s.sendMsg(me, peerOf(me, r.session_id), r.session_id, orZero(r.msg_type),
                    orZero(r.msg_innertype), r.msg, r.seq);
            if (m == null) {
                code = CODE_REJECTED;
            } else {
                m.pushTitle = orEmpty(r.push_title);
                m.pushContent = Boolean.TRUE.equals(r.nopush) ? "" : orEmpty(r.push_content);
                m.pushPayload = orEmpty(r.push_payload);
                res.send_msg_res(new SendMsgRes.Builder().send_time(m.sendTime).seq(m.seq)
                        .server_seq(m.serverSeq).build());
            }
            res.uri(Uri.kUriSendMsgRes);
        } else if (req.uri == Uri.kUriPullMsgReq) {
            List<MsgItem> items = new ArrayList<>();
            for (StubServer.Msg m : s.pullMsgs(me)) {
                items.add(toMsgItem(m));
            }
            res.uri(Uri.kUriPullMsgRes).pull_msg_res(new PullMsgRes.Builder().msgs(items).build());
        } else if (req.uri == Uri.kUriAckMsgReq && req.ack_msg_req != null) {
            s.ackMsgs(me, req.ack_msg_req.seqs);
            res.uri(Uri.kUriAckMsgRes);
        } else {
            throw new ServerError(CODE_UNSUPPORTED, "unsupported IM uri " + req.uri);
        }
        return res.header(answerHeader(req.header, code)).build();
    }

    private static ApiGateway handleGateway(StubServer s, long me, ApiGateway req) throws ServerError {
        if (req.uri != ikxd.apigateway.Uri.kUriGetSuggestFriendsReq || req.get_suggest_friends_req == null) {
            throw new ServerError(CODE_UNSUPPORTED, "unsupported gateway uri " + req.uri);
        }
        long sex = req.get_suggest_friends_req.sex;
        Map<Long, String> contacts = new HashMap<>();
        for (StubServer.Contact c : s.getContacts(me)) {
            contacts.put(c.uid, c.name);
        }
        List<UserInfo> users = new ArrayList<>();
        for (StubServer.User u : s.suggestFriends(me, (int) req.get_suggest_friends_req.limit)) {
            // sex 2 asks for everyone
            if (sex != 2 && u.sex != sex) {
                continue;
            }
            // the source: 1 my address book, else 2 nearby (only users whose distance is known)
            boolean contact = contacts.containsKey(u.uid);
            if (!contact && u.dist.isEmpty()) {
                continue;
            }
            users.add(new UserInfo.Builder().uid(u.uid).avatar(u.avatar).nick(u.nick)
                    .type(contact ? 1 : 2).dist(km(u.dist)).online_status(u.online ? 1 : 0)
                    // added: the user already follows me; alias: my address book's name for the user
                    .bHagoFriend(s.isFollowing(u.uid, me)).alias(orEmpty(contacts.get(u.uid))).sex(u.sex).build());
        }
        return new ApiGateway.Builder().header(answerHeader(req.header, CODE_OK))
                .uri(ikxd.apigateway.Uri.kUriGetSuggestFriendsRes)
                .get_suggest_friends_res(new GetSuggestFriendsRes.Builder().users(users).build()).build();
    }

    private static ImRecomRes recommendRooms(StubServer s, long me, ImRecomReq req) {
        int limit = req.limit > 0 ? req.limit : 1;
        // A user in no channel is asked to discover groups.
        ImRecomRes.Builder b = new ImRecomRes.Builder().token("rec_" + me + "_" + System.currentTimeMillis())
                .is_group_discover(s.getChannels(me).isEmpty());
        if (req.im_recom_types.isEmpty()) {
            b.channels(toItems(s.getRooms(0, limit)));
        } else {
            Map<Integer, RoomList> byType = new HashMap<>();
            for (Integer type : req.im_recom_types) {
                List<RoomTabItem> items = toItems(s.getRooms(type, limit));
                if (!items.isEmpty()) {
                    byType.put(type, new RoomList.Builder().chs(items).build());
                }
            }
            b.im_recom_type_chs(byType);
        }
        return b.build();
    }

    private static List<RoomTabItem> toItems(List<StubServer.Room> rooms) {
        List<RoomTabItem> items = new ArrayList<>();
        for (StubServer.Room r : rooms) {
            items.add(new RoomTabItem.Builder().id(r.id).name(r.name).text(r.text).url(r.url)
                    .gameid(r.gameId).plugin_type(r.pluginType).video(r.video).build());
        }
        return items;
    }

    private static Header answerHeader(Header h, int code) {
        Header.Builder b = h == null ? new Header.Builder() : h.newBuilder();
        return b.code(code).tips(code == CODE_OK ? "" : "error " + code).build();
    }

    private static long orZero(Long v) {
        return v == null ? 0 : v;
    }

    /** A distance such as "1.2 km" or "800 m" as a number of km ("" when unknown). */
    private static String km(String dist) {
        String[] parts = dist.split(" ");
        return dist.isEmpty() ? "" : String.valueOf(Double.parseDouble(parts[0]) / ("m".equals(parts[1]) ? 1000 : 1));
    }

    private static String orEmpty(String v) {
        return v == null ? "" : v;
    }

    /** The other user of a private session id: its numbers that are not me. */
    static long peerOf(long me, String sessionId) throws ServerError {
        Matcher m = DIGITS.matcher(sessionId == null ? "" : sessionId);
        while (m.find()) {
            try {
                long uid = Long.parseLong(m.group());
                if (uid != me) {
                    return uid;
                }
            } catch (NumberFormatException ignored) {
                // too long to be a uid
            }
        }
        throw new ServerError(CODE_NOT_FOUND, "no peer in session " + sessionId);
    }
}
