// Stand-in for the app's suggested friend entry.
package com.yy.appbase.kvo;

public class FindFriend {
    private long mUid;
    private String mNick;
    private String mAvatar;
    private int mSex;
    private long mType;
    private float mDist;
    private long mOnlineStatus;
    private int mBHagoFriend;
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

    /** The distance in km. */
    public float getDist() {
        return mDist;
    }

    /** The distance in km as the server sends it (text); unreadable text counts as 0. */
    public void setDist(String dist) {
        try {
            mDist = dist == null ? 0f : Float.parseFloat(dist);
        } catch (NumberFormatException e) {
            mDist = 0f;
        }
    }

    public long getOnlineStatus() {
        return mOnlineStatus;
    }

    public void setOnlineStatus(long onlineStatus) {
        mOnlineStatus = onlineStatus;
    }

    /** 1 when already my friend on the app, else 0. */
    public int getbHagoFriend() {
        return mBHagoFriend;
    }

    public void setbHagoFriend(boolean bHagoFriend) {
        mBHagoFriend = bHagoFriend ? 1 : 0;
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
