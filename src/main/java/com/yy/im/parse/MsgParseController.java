package com.yy.im.parse;

import androidx.annotation.Nullable;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.data.oas.OfficialAccountsDb;
import com.yy.appbase.data.oas.OfficialAccountsMsgDb;
import com.yy.appbase.im.GameMessageModel;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.base.teamgame.TeamModeHelper;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.game.service.IGameInviteService;
import com.yy.hiyo.im.ImMsgUtils;
import com.yy.hiyo.im.Utils;
import com.yy.hiyo.im.base.MsgData;
import com.yy.hiyo.im.base.data.PKMsgData;
import com.yy.im.R;
import com.yy.im.chatim.parse.MsgInnerPkParse;
import com.yy.im.msg.ImNotificationDef;
import com.yy.im.parse.item.MsgInnerWinner;
import com.yy.im.session.bean.ImOasSessionBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import ikxd.msg.MsgInnerType;

/**
 * Picks the parser of a received message by its inner type and builds the bean its row, session
 * presenters and page listeners read (msgType, contentType, reserve fields, jump type). Game
 * messages also go on to the game module; a sub-account message is announced to the
 * official-account presenters and window instead of being stored.
 */
public class MsgParseController implements IMsgParseCtlCallback {
    /**
     * Built with this controller as its owner.
     */
    private final MsgInnerWinner mWinnerParse = new MsgInnerWinner(this);
    private final MsgInnerPkParse mPkParse = new MsgInnerPkParse();

    /** The bean to store (common fields left to the caller), or null for a message kept as no row. */
    @Nullable
    public ImMessageDBBean parse(MsgData data) {
        long inner = data.getMsgInnertype();
        JSONObject content = ImMsgUtils.parseMsgJson(data.getMsg()).second;
        // Filled by the branches that store a row. The winner branch returns its own bean.
        ImMessageDBBean bean = new ImMessageDBBean();
        if (inner == MsgInnerType.kMsgInnerWinner.getValue()) {
            return mWinnerParse.parseMsg(data).build();
        } else if (inner == MsgInnerType.kMsgInnerTxt.getValue() || inner == MsgInnerType.kMsgInnerBigEmoji.getValue()) {
            bean.setContentType(1);
            // Falls back to the push text when the JSON has no text.
            bean.setContent(content.optString("text", data.getPushContent()));
            // A big emoji shows in its own row (43); a text with an emoji type is an interactive emoji (14).
            if (inner == MsgInnerType.kMsgInnerBigEmoji.getValue()) {
                bean.setMsgType(43);
            } else if (content.has("emoji_type")) {
                bean.setMsgType(14);
                bean.setReserve1(content.optString("emoji_type"));
            }
        } else if (inner == MsgInnerType.kMsgInnerPic.getValue() || inner == MsgInnerType.kMsgInnerGif.getValue()) {
            String url = content.optString("url");
            bean.setContentType(2);
            bean.setContent(url);
            bean.setImageUrl(url);
            // Stored as "width:height", e.g. "720:1280". A missing side reads as 0.
            bean.setReserve1(content.optInt("width") + ":" + content.optInt("height"));
        } else if (inner == MsgInnerType.kMsgInnerVoice.getValue()) {
            // The voice rows read the address from content and the length from reserve1.
            bean.setMsgType(41);
            bean.setContent(content.optString("url"));
            // The length as a string. It is "0" when the JSON has no duration.
            bean.setReserve1(String.valueOf(content.optLong("duration")));
        } else if (inner == MsgInnerType.kMsgInnerPK.getValue()) {
            return pkInvite(data, content, bean);
        } else if (inner == MsgInnerType.kMsgInnerCancelPk.getValue()
                || inner == MsgInnerType.kMsgInnerRejectPk.getValue()) {
            // The chat's invite listener reads type 1 as a cancel and 2 as a refusal.
            toGameModule(data, content, inner == MsgInnerType.kMsgInnerCancelPk.getValue() ? 1 : 2);
            return null;
        } else if (inner == MsgInnerType.kMsgInnerAcceptPk.getValue()) {
            // The game itself tells the inviter that the invite was taken; no row.
            return null;
        } else if (inner == MsgInnerType.kMsgInnerGameAccount.getValue()) {
            // Read by GamePublicSessionPresenter: reserve1 the game, reserve2 the sub-account,
            // reserve3 the message id, reserve4 the pass-through parameter.
            bean.setMsgType(37);
            // All game account messages share the one session id built from an empty argument.
            bean.setSessionId(Utils.getOfficialAccountSessionId(""));
            bean.setContent(content.optString("text"));
            bean.setReserve1(content.optString("game_id"));
            bean.setReserve2(content.optString("said"));
            bean.setReserve3(content.optString("msg_id"));
            bean.setReserve4(content.optString("param"));
            // jump_type reads as 0 when absent.
            bean.setJumpType(content.optInt("jump_type"));
            bean.setJumpUrl(content.optString("jump_url"));
        } else if (inner == MsgInnerType.kMsgInnerSubAccount.getValue()) {
            // A sub-account message is never stored as a row. It only goes to the notification.
            postSubAccountMsg(data, content);
            return null;
        } else if (inner == MsgInnerType.kMsgInnerChannelInvite.getValue()) {
            // A channel's role invite (type 64): set id the invite, game id the channel.
            bean.setMsgType(64);
            bean.setReserve1(content.optString("title"));
            bean.setContent(content.optString("text"));
            bean.setSetId(content.optString("set_id"));
            bean.setGameId(content.optString("cid"));
            bean.setJumpUrl(content.optString("jump_url"));
        } else {
            // Other kinds show their push text; the JSON stays in extra.
            bean.setContent(data.getPushContent());
            // The raw JSON is kept so the row can still read it.
            bean.setExtra(data.getMsg());
        }
        return bean;
    }

    /** The peer's PK invite: a game invite row (type 19), the invite handed to the game module. */
    private ImMessageDBBean pkInvite(MsgData data, JSONObject content, ImMessageDBBean bean) {
        PKMsgData.PkMsgContent pk = mPkParse.parse(data).getContent();
        IGameInfoService games = ServiceManagerProxy.getService(IGameInfoService.class);
        GameInfo game = games == null ? null : games.getGameInfoByGid(pk.mGameId);
        // The game info's name wins when known. Otherwise the name carried in the invite is used.
        String gameName = game == null ? pk.mGameName : game.getGname();
        // A team invite names its mode (template), as the game cards do.
        int template = content.optInt("mGameTemplate");
        // Mode may be empty. Then the content names the game alone, otherwise e.g. "Game · Mode".
        String mode = TeamModeHelper.getModeInfoById(game, template);
        bean.setMsgType(19);
        bean.setImageUrl(game == null ? "" : game.getIconUrl());
        bean.setContent(ResourceUtils.getString(R.string.im_game_invite_received,
                mode.isEmpty() ? gameName : gameName + " · " + mode));
        JSONObject reserve = new JSONObject();
        try {
            // reserve3 becomes e.g. {"gameId":…,"pkId":…,"gameTemplate":0}. gameTemplate is 0 when
            // the JSON has no mGameTemplate.
            reserve.put("gameId", pk.mGameId).put("pkId", pk.mPkId).put("gameTemplate", template);
        } catch (JSONException ignored) {
            // the keys are plain strings
        }
        bean.setReserve3(reserve.toString());
        // Type 0 marks an invite, next to 1 for cancel and 2 for refusal.
        toGameModule(data, content, 0);
        return bean;
    }

    /** Hands the game message on to the game module; the sender is the message's own. */
    private void toGameModule(MsgData data, JSONObject content, int type) {
        // The same content JSON is read as a GameMessageModel. If that fails or the service is
        // missing, the game module is not told, but a PK row is still stored.
        GameMessageModel model = JsonParser.parseJsonObject(content.toString(), GameMessageModel.class);
        IGameInviteService service = ServiceManagerProxy.getService(IGameInviteService.class);
        if (model == null || service == null) {
            return;
        }
        model.setType(type);
        model.setFromUserId(data.getFromUid());
        // The service is called on the main thread.
        YYTaskExecutor.postToMainThread(() -> service.receiveGameMessage(model));
    }

    /** An official sub-account's message, as the presenters and the account window take it. */
    private void postSubAccountMsg(MsgData data, JSONObject content) {
        OfficialAccountsMsgDb msg = new OfficialAccountsMsgDb();
        // Falls back to the seq so each message still has an id, which the window uses to drop a
        // repeated push.
        msg.setMsgId(content.optString("msg_id", data.getSeq()));
        msg.setText(content.optString("text"));
        msg.setJumpUrl(content.optString("jump_url"));
        msg.setPayload(content.optString("payload"));
        OfficialAccountsDb oas = new OfficialAccountsDb();
        oas.setSaid(content.optString("said"));
        oas.setAvatar(content.optString("avatar"));
        oas.setMsgs(Collections.singletonList(msg));
        ImOasSessionBean bean = new ImOasSessionBean(oas, data.getFromUid(), content.optString("push_source"),
                content.optInt("sa_type"), data.getSendTime());
        // Posted to the main thread, where the controller and presenters keep it in memory only.
        YYTaskExecutor.postToMainThread(() -> NotificationCenter.getGlobalInstance()
                .notify(Notification.obtain(ImNotificationDef.IM_RECEIVE_OFFICIAL_ACCOUNT_MSG, bean)));
    }
}
