// Stand-in for the game module's context of a game being joined: game, room, players.
package com.yy.hiyo.game.service.bean;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.hiyo.game.base.bean.GameInfo;

import java.util.HashMap;
import java.util.Map;

public class GamePlayContext extends GameContext {
    private GameInfo mGameInfo;
    private String mGameUrl;
    private String mRoomId;
    private final Map<Long, UserInfoKS> mUsers = new HashMap<>();

    public GamePlayContext(GameContextDef.JoinFrom joinFrom) {
        super(joinFrom);
    }

    public GameInfo getGameInfo() {
        return mGameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        mGameInfo = gameInfo;
    }

    public String getGameUrl() {
        return mGameUrl;
    }

    public void setGameUrl(String gameUrl) {
        mGameUrl = gameUrl;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public void updateUserInfo(long uid, UserInfoKS userInfo) {
        mUsers.put(uid, userInfo);
    }

    public boolean hasUser(long uid) {
        return mUsers.containsKey(uid);
    }
}
