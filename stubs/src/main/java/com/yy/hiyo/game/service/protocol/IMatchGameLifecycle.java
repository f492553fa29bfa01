// Stand-in for the game module's match lifecycle listener.
package com.yy.hiyo.game.service.protocol;

import com.yy.hiyo.game.base.bean.GameInfo;
import com.yy.hiyo.game.service.bean.GameMatchContext;

public interface IMatchGameLifecycle {
    void prepareGameMatch(GameInfo gameInfo, GameMatchContext matchContext);

    void onGameMatchStart(GameInfo gameInfo, GameMatchContext matchContext);

    /** result 0 is a match found; anything else failed. */
    void onMatchFinish(GameInfo gameInfo, GameMatchContext matchContext, int result);
}
