package com.yy.im.module.room.data;

import com.yy.hiyo.game.base.bean.GameInfo;

import java.util.List;

/** The game card (type 55) and score card (type 56) of a PK game, kept as JSON in the message's extra. */
public class ImGameCardInfo {
    /**
     * When this is null, the card shows an empty name and hides its icon.
     */
    public GameInfo mGameInfo;
    public String mPkId;
    public long mStartTime;
    public String mGameModeName;
    /** Game state: 2 when the peer sent the invite. */
    public int mGameState;
    public String mPortraitUrl;
    public String mFriendPortraitUrl;
    public int mMyScore;
    public int mFriendScore;
    public boolean isInviteByMe;
    public List<String> friendAvatars;
}
