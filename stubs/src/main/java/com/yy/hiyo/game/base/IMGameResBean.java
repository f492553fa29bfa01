// Stand-in for the game module's answer to a PK invite sent from the chat.
package com.yy.hiyo.game.base;

public class IMGameResBean {
    private final int mCode;
    private final String mPkId;
    private final String mGameId;
    private final long mTargetUid;
    private final boolean mGoldGame;

    public IMGameResBean(int code, String pkId, String gameId, long targetUid, boolean goldGame) {
        mCode = code;
        mPkId = pkId;
        mGameId = gameId;
        mTargetUid = targetUid;
        mGoldGame = goldGame;
    }

    public int getCode() {
        return mCode;
    }

    public String getPkId() {
        return mPkId;
    }

    public String getGameId() {
        return mGameId;
    }

    public long getTargetUid() {
        return mTargetUid;
    }

    public boolean isGoldGame() {
        return mGoldGame;
    }
}
