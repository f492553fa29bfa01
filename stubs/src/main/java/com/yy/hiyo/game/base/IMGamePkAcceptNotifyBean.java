// Stand-in for the game module's notice that the peer accepted or refused our PK invite.
package com.yy.hiyo.game.base;

public class IMGamePkAcceptNotifyBean {
    private final String mPkId;
    private final String mGameId;
    private final boolean mAccept;
    private final long mRefuseType;
    private final boolean mGoldGame;
    private final PkGameResource mResource;

    public IMGamePkAcceptNotifyBean(String pkId, String gameId, boolean accept, long refuseType,
                                    boolean goldGame, PkGameResource resource) {
        mPkId = pkId;
        mGameId = gameId;
        mAccept = accept;
        mRefuseType = refuseType;
        mGoldGame = goldGame;
        mResource = resource;
    }

    public String getPkId() {
        return mPkId;
    }

    public String getGameId() {
        return mGameId;
    }

    public boolean isAccept() {
        return mAccept;
    }

    public long getRefuseType() {
        return mRefuseType;
    }

    public boolean isGoldGame() {
        return mGoldGame;
    }

    public PkGameResource getResource() {
        return mResource;
    }
}
