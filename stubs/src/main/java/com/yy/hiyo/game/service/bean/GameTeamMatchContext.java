// Stand-in for the game module's team match context.
package com.yy.hiyo.game.service.bean;

import com.yy.hiyo.game.base.bean.GameInfo;

public class GameTeamMatchContext extends GameMatchContext {
    private GameInfo mGameInfo;
    private String mTeamId;
    private int mMultiModeCode;
    private long mInviteUid;

    public GameTeamMatchContext(GameContextDef.JoinFrom joinFrom) {
        super(joinFrom);
    }

    public void setGameInfo(GameInfo gameInfo) {
        mGameInfo = gameInfo;
    }

    public void setTeamId(String teamId) {
        mTeamId = teamId;
    }

    public void setMultiModeCode(int code) {
        mMultiModeCode = code;
    }

    public void setInviteUid(long uid) {
        mInviteUid = uid;
    }
}
