package com.yy.im.interfaces;

import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * A tap on a game of the in-chat game list: invite the peer to it.
 */
public interface IGameInviteListener {
    /**
     * row, col and from are passed on as the caller gives them.
     */
    void sendInvite(GameInfo game, int row, int col, int from);
}
