// Stand-in for the game module's context of a match request.
package com.yy.hiyo.game.service.bean;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.hiyo.game.base.GameModel;
import com.yy.hiyo.game.base.bean.GameInfo;

public class GameMatchContext extends GameContext {
    private UserInfoKS mFriendUserInfo;

    public GameMatchContext(GameContextDef.JoinFrom joinFrom) {
        super(joinFrom);
    }

    public UserInfoKS getFriendUserInfo() {
        return mFriendUserInfo;
    }

    public void setFriendUserInfo(UserInfoKS friendUserInfo) {
        mFriendUserInfo = friendUserInfo;
    }

    /** The finished match as a game model: the game and the player met. */
    public GameModel update2GameModel(GameInfo gameInfo) {
        return new GameModel(gameInfo, mFriendUserInfo);
    }
}
