// Stand-in for the game module's 2v2 match context (matched together with a friend).
package com.yy.hiyo.game.service.bean;

public class Game2V2MatchContext extends GameMatchContext {
    private String mPkId;

    public Game2V2MatchContext(GameContextDef.JoinFrom joinFrom) {
        super(joinFrom);
    }

    public String getPkId() {
        return mPkId;
    }

    public void setPkId(String pkId) {
        mPkId = pkId;
    }
}
