// Stand-in for the app's suggested friend entry.
package com.yy.appbase.kvo;

public class FindFriend {
    private long mUid;
    private String mNick;
    private String mAvatar;
    private int mSex;
    private long mType;
    private String mDist;
    private long mOnlineStatus;
    private boolean mBHagoFriend;
    private String mAlias;
    private boolean mNewFirend;


    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getNick() {
        return mNick;
    }

    public void setNick(String nick) {
        mNick = nick;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public long getType() {
        return mType;
    }

    public void setType(long type) {
        mType = type;
    }

    public String getDist() {
        return mDist;
    }

    public void setDist(String dist) {
        mDist = dist;
    }

    public long getOnlineStatus() {
        return mOnlineStatus;
    }

    public void setOnlineStatus(long onlineStatus) {
        mOnlineStatus = onlineStatus;
    }

    public boolean getbHagoFriend() {
        return mBHagoFriend;
    }

    public void setbHagoFriend(boolean bHagoFriend) {
        mBHagoFriend = bHagoFriend;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }

    public boolean isNewFirend() {
        return mNewFirend;
    }

    public void setNewFirend(boolean newFirend) {
        mNewFirend = newFirend;
    }

    public boolean isOnline() {
        return mOnlineStatus == 1;
    }
}
