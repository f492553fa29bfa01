// Stand-in for the game module's game lifecycle listener with empty defaults.
package com.yy.hiyo.game.service.protocol;

import com.yy.hiyo.game.service.bean.GamePlayContext;

public abstract class GameLifeWrapper {
    public void onPreloadGame(GamePlayContext playContext) {
    }

    public void onGameExited(GamePlayContext playContext, int exitReason) {
    }
}
