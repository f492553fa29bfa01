/*
 * Builds the chat-list row for a game's public account from its newest stored message. The title
 * and icon come from the game info service, looked up by the game id in reserve1. The subtitle and
 * time come from the message itself, and each received message passed through initial adds one
 * unread.
 */
package com.yy.im.model;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.hiyo.emotion.base.emoji.EmojiManager;
import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.IGameInfoService;
import com.yy.hiyo.im.Utils;
import com.yy.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's public account (reserve1 the game id, reserve2 the sub-account id): titled with the
 * game's name and icon; each received message counts as unread.
 */
public class GamePublicChatSession extends ChatSession<ImMessageDBBean> {
    public GamePublicChatSession(ImMessageDBBean msg) {
        super(7, msg);
    }

    @Override
    public void initial() {
        ImMessageDBBean msg = getLastMessage();
        // The row id combines the stored session id with reserve2, so it is not the message's own
        // session id.
        setSessionId(Utils.appendGameSessionId(msg.getSessionId(), msg.getReserve2()));
        setAvatarType(1);
        setDefaultAvatar(R.drawable.shape_corner_ffd04e);
        IGameInfoService service = ServiceManagerProxy.getService(IGameInfoService.class);
        // With no service or an unknown game, info is null.
        GameInfo info = service == null ? null : service.getGameInfoByGid(msg.getReserve1());
        List<String> urls = new ArrayList<>();
        if (info != null) {
            setTitle(info.getGname());
            urls.add(info.getIconUrl());
        } else {
            // Without game info the title falls back to the raw game id and the avatar list stays
            // empty.
            setTitle(msg.getReserve1());
        }
        setAvatarUrls(urls);
        setSubTitle(EmojiManager.INSTANCE.getExpressionString(msg.getContent()));
        setTimeStr(msg.getSendTime());
        // Messages sent by the current user leave the count as it was; any other message adds one
        // to the count already held.
        if (!msg.isSendByMe()) {
            setUnReadCounts(getUnReadCounts() + 1);
        }
    }
}
