// Stand-in for the game module's record of a finished match: the game and the other player.
package com.yy.hiyo.game.base;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.hiyo.game.base.bean.GameInfo;

public class GameModel {
    private final GameInfo mGameInfo;
    private final UserInfoKS mOtherInfo;

    public GameModel(GameInfo gameInfo, UserInfoKS otherInfo) {
        mGameInfo = gameInfo;
        mOtherInfo = otherInfo;
    }

    public GameInfo getGameInfo() {
        return mGameInfo;
    }

    public UserInfoKS getOtherInfo() {
        return mOtherInfo;
    }
}
