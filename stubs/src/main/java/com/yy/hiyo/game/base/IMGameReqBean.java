// Stand-in for the game module's PK invite request bean.
package com.yy.hiyo.game.base;

public class IMGameReqBean extends BaseGameReqBean {
    private String mGameId;

    public IMGameReqBean(String gameId) {
        mGameId = gameId;
    }

    public String getGameId() {
        return mGameId;
    }
}
