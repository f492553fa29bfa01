/*
 * Every text, image, voice and big-emoji send goes through newSendingBean and newParam and returns
 * a bean paired with its request, both with the same session id. The game and online signals build
 * only a request, with no bean and no session id; this matches sendOldIMHttpMsg, while the pairs
 * match sendOldIMToDbMsg. Payloads are built with put and putAll and then wrapped by wrap. The
 * only shared state is sLastTag, which keeps generated tags distinct across threads.
 */
package com.yy.hiyo.im;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.im.GameMessageModel;
import com.yy.base.logger.MLog;
import com.yy.base.utils.json.JsonParser;
import com.yy.hiyo.im.base.ImMsgReqParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import ikxd.msg.MsgInnerType;
import ikxd.msg.MsgType;

/**
 * Builds the private messages the user sends: the bean kept in the user's box (status 2, sending)
 * and the request sent to the server. The message JSON is {"content": {...}} (see ImMsgUtils).
 */
public class ImDataFactory {
    private static final String TAG = "ImDataFactory";

    /** Inner type of the "I am on / left the chat page" signal (placeholder range: not stored). */
    public static final long INNER_TYPE_ONLINE = MsgInnerType.kMsgInnerPlaceholdMin.getValue() + 1;

    /**
     * Every bean starts with this status; it is changed only after the request's result.
     */
    private static final int STATUS_SENDING = 2;
    /**
     * The last tag handed out, shared by all callers. It starts at 0, so the first tag is the
     * current time in ms.
     */
    private static final AtomicLong sLastTag = new AtomicLong();

    /** A text message to the target. */
    public static Pair<ImMessageDBBean, ImMsgReqParam> sendTextMsg(String content, long targetUid,
                                                                    String targetIcon, String targetNick,
                                                                    @Nullable Map<String, String> extend) {
        // A null content becomes "", because org.json's put with a null value removes the key,
        // which would leave "text" out of the payload.
        String text = content == null ? "" : content;
        ImMessageDBBean bean = newSendingBean(targetUid, targetNick);
        bean.setContent(text);
        bean.setContentType(1);

        JSONObject inner = new JSONObject();
        put(inner, "text", text);
        // Extend entries go in after "text", so an extend key named "text" replaces it, and one
        // with a null value removes it.
        putAll(inner, extend);
        ImMsgReqParam param = newParam(targetUid, MsgInnerType.kMsgInnerTxt.getValue(), inner, bean);
        param.setPush("", text, "");
        return new Pair<>(bean, param);
    }

    /**
     * An image, gif or sticker message; remotePath is the uploaded url, localPath the picked file.
     * A gif (gifFrom > 0 or a tinyGif) goes as a gif inner type.
     */
    public static Pair<ImMessageDBBean, ImMsgReqParam> sendImageMsg(String localPath, String remotePath,
                                                                     boolean sendByMe, String tag,
                                                                     long targetUid, String targetIcon,
                                                                     String targetNick, int width, int height,
                                                                     int gifFrom, String tinyGif, int emojiType,
                                                                     boolean noPush,
                                                                     @Nullable Map<String, String> extend) {
        ImMessageDBBean bean = newSendingBean(targetUid, targetNick);
        bean.setSendByMe(sendByMe);
        // TextUtils.isEmpty treats null as empty, so before an upload the content is the local
        // path, and after it the remote url.
        bean.setContent(TextUtils.isEmpty(remotePath) ? localPath : remotePath);
        bean.setContentType(2);
        // Here reserve1 holds the size as "width:height", e.g. 640 and 480 give "640:480"; a voice
        // message stores its duration there instead.
        bean.setReserve1(width + ":" + height);
        bean.setReserve2(localPath);
        // A caller's non-empty tag replaces the one newSendingBean generated.
        if (!TextUtils.isEmpty(tag)) {
            bean.setTag(tag);
        }
        bean.setImageUrl(remotePath);

        JSONObject inner = new JSONObject();
        put(inner, "url", remotePath == null ? "" : remotePath);
        put(inner, "width", width);
        put(inner, "height", height);
        put(inner, "gif_from", gifFrom);
        put(inner, "tiny_gif", tinyGif == null ? "" : tinyGif);
        put(inner, "emoji_type", emojiType);
        putAll(inner, extend);
        // For example, gifFrom 0 with tinyGif "" gives a picture, while gifFrom 0 with any
        // non-empty tinyGif gives a gif.
        boolean gif = gifFrom > 0 || !TextUtils.isEmpty(tinyGif);
        long innerType = gif ? MsgInnerType.kMsgInnerGif.getValue() : MsgInnerType.kMsgInnerPic.getValue();
        ImMsgReqParam param = newParam(targetUid, innerType, inner, bean);
        param.setNopush(noPush);
        return new Pair<>(bean, param);
    }

    /** A voice message (type 41): the recording's address and its length in ms. */
    public static Pair<ImMessageDBBean, ImMsgReqParam> sendVoiceMsg(String url, long duration, long targetUid,
                                                                     String targetNick) {
        ImMessageDBBean bean = newSendingBean(targetUid, targetNick);
        bean.setMsgType(41);
        bean.setContent(url);
        // The duration is stored as a decimal string, e.g. 3500 gives "3500".
        bean.setReserve1(String.valueOf(duration));

        JSONObject inner = new JSONObject();
        put(inner, "url", url == null ? "" : url);
        put(inner, "duration", duration);
        return new Pair<>(bean, newParam(targetUid, MsgInnerType.kMsgInnerVoice.getValue(), inner, bean));
    }

    /** A big emoji (type 43): one emoji of the emoji table, shown large. */
    public static Pair<ImMessageDBBean, ImMsgReqParam> sendBigEmojiMsg(String emoji, long targetUid,
                                                                        String targetNick) {
        ImMessageDBBean bean = newSendingBean(targetUid, targetNick);
        bean.setMsgType(43);
        bean.setContent(emoji);
        bean.setContentType(1);

        JSONObject inner = new JSONObject();
        // The JSON text falls back to "", but setPush below gets the emoji as passed.
        put(inner, "text", emoji == null ? "" : emoji);
        ImMsgReqParam param = newParam(targetUid, MsgInnerType.kMsgInnerBigEmoji.getValue(), inner, bean);
        param.setPush("", emoji, "");
        return new Pair<>(bean, param);
    }

    /** A game message of the model's type (0 invite, 1 accept, 2 refuse, 3 cancel); null if invalid. */
    @Nullable
    public static ImMsgReqParam sendPkMsg(GameMessageModel model) {
        return sendPkMsg(model, false);
    }

    /** As sendPkMsg, telling the peer whether the game was answered from the discovery page. */
    @Nullable
    public static ImMsgReqParam sendPkMsg(GameMessageModel model, boolean isFromDiscoveryPage) {
        // Returns null before any JSON work, so callers must check for null as well as for an
        // unknown type.
        if (model == null || model.getToUserId() <= 0) {
            return null;
        }
        long innerType;
        switch (model.getType()) {
            case 0:
                innerType = MsgInnerType.kMsgInnerPK.getValue();
                break;
            case 1:
                innerType = MsgInnerType.kMsgInnerAcceptPk.getValue();
                break;
            case 2:
                innerType = MsgInnerType.kMsgInnerRejectPk.getValue();
                break;
            case 3:
                innerType = MsgInnerType.kMsgInnerCancelPk.getValue();
                break;
            default:
                MLog.error(TAG, "sendPkMsg: unknown type " + model.getType());
                return null;
        }
        JSONObject inner;
        try {
            // The model is serialized and parsed again, so its fields become keys of the inner
            // object; if that parse fails, nothing is sent.
            inner = new JSONObject(JsonParser.toJson(model));
        } catch (JSONException e) {
            MLog.error(TAG, "sendPkMsg: " + e.getMessage());
            return null;
        }
        // This is added after the model's fields, so it replaces any model field with the same
        // name.
        put(inner, "from_discovery", isFromDiscoveryPage);
        // Unlike newParam, no session id is set here.
        ImMsgReqParam param = new ImMsgReqParam(AccountUtil.getUid(), model.getToUserId(),
                MsgType.kMsgTypeUser.getValue(), innerType, wrap(inner));
        // Only an invite is pushed to the peer.
        param.setNopush(model.getType() != 0);
        // An invite's push carries the sender's name and the game's name.
        if (model.getType() == 0) {
            param.setPush(model.getFromUserName(), model.getGameName(), "");
        }
        return param;
    }

    /** Tells the peer that the user opened (leave false) or left (leave true) the chat page. */
    public static ImMsgReqParam sendImOnlineMsg(long targetUid, boolean leave) {
        JSONObject inner = new JSONObject();
        // The flag is inverted, so leave true sends "online": false.
        put(inner, "online", !leave);
        ImMsgReqParam param = new ImMsgReqParam(AccountUtil.getUid(), targetUid,
                MsgType.kMsgTypeUser.getValue(), INNER_TYPE_ONLINE, wrap(inner));
        // This signal is never pushed, whatever the leave flag.
        param.setNopush(true);
        return param;
    }

    /**
     * Fills the fields shared by every stored send. For example, with my uid 3 and a target of 7,
     * the session id is "3_7", the same id the peer builds. The send time and client send time are
     * the same instant, and the message counts as read because it is the user's own.
     */
    private static ImMessageDBBean newSendingBean(long targetUid, String targetNick) {
        long myUid = AccountUtil.getUid();
        long now = System.currentTimeMillis();
        ImMessageDBBean bean = new ImMessageDBBean();
        bean.setSessionId(Utils.getSessionId(myUid, targetUid));
        bean.setUid(myUid);
        bean.setToUserId(targetUid);
        bean.setToUserName(targetNick == null ? "" : targetNick);
        bean.setSendByMe(true);
        bean.setMsgType(0);
        bean.setChatType(1);
        bean.setFromType(0);
        bean.setStatus(STATUS_SENDING);
        bean.setRead(true);
        bean.setSendTime(now);
        bean.setClientSendTime(now);
        // The tag is built from the same now as the two times, so it is never earlier than them.
        bean.setTag(String.valueOf(nextTag(now)));
        return bean;
    }

    /** Increasing tags (ms, bumped on a clash) so two sends in one ms stay apart. */
    private static long nextTag(long now) {
        // This is a compare-and-set loop. With last 1000 and now 1000, the tag is 1001; a second
        // call in that ms gets 1002; a call at 1005 gets 1005. If another thread moves sLastTag
        // between get and set, the loop reads again, so no two calls return the same tag, though
        // in bursts a tag can run ahead of the clock.
        while (true) {
            long last = sLastTag.get();
            long next = Math.max(now, last + 1);
            if (sLastTag.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    private static ImMsgReqParam newParam(long targetUid, long innerType, JSONObject inner,
                                          ImMessageDBBean bean) {
        ImMsgReqParam param = new ImMsgReqParam(AccountUtil.getUid(), targetUid,
                MsgType.kMsgTypeUser.getValue(), innerType, wrap(inner));
        // This gives the request the bean's session id, which links the stored message to what is
        // sent.
        param.setSessionId(bean.getSessionId());
        return param;
    }

    /**
     * Gives {"content": inner}, the shape ImMsgUtils.parseMsgJson reads back, e.g. text "hi"
     * becomes {"content":{"text":"hi"}}.
     */
    private static String wrap(JSONObject inner) {
        JSONObject msg = new JSONObject();
        put(msg, ImMsgUtils.KEY_CONTENT, inner);
        return msg.toString();
    }

    private static void putAll(JSONObject json, @Nullable Map<String, String> values) {
        // A null map adds nothing.
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                put(json, e.getKey(), e.getValue());
            }
        }
    }

    /**
     * A JSONException is logged and only that key is left out, so building the rest of the message
     * goes on.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            MLog.error(TAG, "put " + key + ": " + e.getMessage());
        }
    }
}
