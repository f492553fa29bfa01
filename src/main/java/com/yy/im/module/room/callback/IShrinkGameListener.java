package com.yy.im.module.room.callback;

import com.yy.hiyo.game.base.bean.GameInfo;

/**
 * Taps on the shrunk game strip: expand the full list, or pick a game.
 */
public interface IShrinkGameListener {
    void clickToExpand();

    /**
     * A tap on one game of the strip; gameInfo is that game.
     */
    void clickGame(GameInfo gameInfo);
}
