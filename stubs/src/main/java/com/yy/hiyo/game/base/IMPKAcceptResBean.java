// Stand-in for the game module's answer to accepting or refusing a PK invite.
package com.yy.hiyo.game.base;

public class IMPKAcceptResBean {
    private final int mCode;
    private final String mPkId;
    private final String mGameId;
    private final boolean mAccept;
    private final boolean mGoldGame;
    private final PkGameResource mResource;

    public IMPKAcceptResBean(int code, String pkId, String gameId, boolean accept, boolean goldGame,
                             PkGameResource resource) {
        mCode = code;
        mPkId = pkId;
        mGameId = gameId;
        mAccept = accept;
        mGoldGame = goldGame;
        mResource = resource;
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

    public boolean isAccept() {
        return mAccept;
    }

    public boolean isGoldGame() {
        return mGoldGame;
    }

    public PkGameResource getResource() {
        return mResource;
    }
}
