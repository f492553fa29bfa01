// Stand-in for the app's game invite carried by a chat message.
package com.yy.appbase.im;

public class GameMessageModel {
    private int mType;
    private String mPkId;
    private String mGameId;
    private String mGameName;
    private int mGameVersion;
    private int mGameTemplate;
    private int mGameTimeLimitType;
    private String mInfoPayload;
    private long mFromUserId;
    private String mFromUserName;
    private String mFromUserAvatar;
    private int mFromUserSex;
    private long mToUserId;
    private int mInviteType;
    private int mImGameInviteSource;
    private int mPrecipitationSource;
    private String mRoomId;
    private String mTeamId;
    private long mShadowUid;
    private int mSource;
    private boolean mFromTeamInvite;
    private boolean mGoldGame;


    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getPkId() {
        return mPkId;
    }

    public void setPkId(String pkId) {
        mPkId = pkId;
    }

    public String getGameId() {
        return mGameId;
    }

    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    public String getGameName() {
        return mGameName;
    }

    public void setGameName(String gameName) {
        mGameName = gameName;
    }

    public int getGameVersion() {
        return mGameVersion;
    }

    public void setGameVersion(int gameVersion) {
        mGameVersion = gameVersion;
    }

    public int getGameTemplate() {
        return mGameTemplate;
    }

    public void setGameTemplate(int gameTemplate) {
        mGameTemplate = gameTemplate;
    }

    public int getGameTimeLimitType() {
        return mGameTimeLimitType;
    }

    public void setGameTimeLimitType(int gameTimeLimitType) {
        mGameTimeLimitType = gameTimeLimitType;
    }

    public String getInfoPayload() {
        return mInfoPayload;
    }

    public void setInfoPayload(String infoPayload) {
        mInfoPayload = infoPayload;
    }

    public long getFromUserId() {
        return mFromUserId;
    }

    public void setFromUserId(long fromUserId) {
        mFromUserId = fromUserId;
    }

    public String getFromUserName() {
        return mFromUserName;
    }

    public void setFromUserName(String fromUserName) {
        mFromUserName = fromUserName;
    }

    public String getFromUserAvatar() {
        return mFromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        mFromUserAvatar = fromUserAvatar;
    }

    public int getFromUserSex() {
        return mFromUserSex;
    }

    public void setFromUserSex(int fromUserSex) {
        mFromUserSex = fromUserSex;
    }

    public long getToUserId() {
        return mToUserId;
    }

    public void setToUserId(long toUserId) {
        mToUserId = toUserId;
    }

    public int getInviteType() {
        return mInviteType;
    }

    public void setInviteType(int inviteType) {
        mInviteType = inviteType;
    }

    public int getImGameInviteSource() {
        return mImGameInviteSource;
    }

    public void setImGameInviteSource(int imGameInviteSource) {
        mImGameInviteSource = imGameInviteSource;
    }

    public int getPrecipitationSource() {
        return mPrecipitationSource;
    }

    public void setPrecipitationSource(int precipitationSource) {
        mPrecipitationSource = precipitationSource;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public String getTeamId() {
        return mTeamId;
    }

    public void setTeamId(String teamId) {
        mTeamId = teamId;
    }

    public long getShadowUid() {
        return mShadowUid;
    }

    public void setShadowUid(long shadowUid) {
        mShadowUid = shadowUid;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public boolean isFromTeamInvite() {
        return mFromTeamInvite;
    }

    public void setFromTeamInvite(boolean fromTeamInvite) {
        mFromTeamInvite = fromTeamInvite;
    }

    public boolean isGoldGame() {
        return mGoldGame;
    }

    public void setGoldGame(boolean goldGame) {
        mGoldGame = goldGame;
    }

    /** Server time of the invite, ms. */
    private long mServerTime;

    public long getServerTime() {
        return mServerTime;
    }

    public void setServerTime(long serverTime) {
        mServerTime = serverTime;
    }
}
