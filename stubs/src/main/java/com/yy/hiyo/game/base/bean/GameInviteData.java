// Stand-in for the game module's record of a pending game invite.
package com.yy.hiyo.game.base.bean;

public class GameInviteData {
    public GameInfo mGameInfo;
    public String mPkId;
    public long mFromUid;
    public long mToUid;
    public int mState;
    public long mInviteTime;
    public int mMultiMode;
    public boolean mGoldGame;
}
