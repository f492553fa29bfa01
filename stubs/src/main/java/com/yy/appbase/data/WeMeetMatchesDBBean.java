// Stand-in for the app's stored match record of a user met in a game.
package com.yy.appbase.data;

public class WeMeetMatchesDBBean implements DBBean {
    private long mUid;
    private String mNick;
    private long mTime;
    private long mId;

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public void setId(long id) {
        mId = id;
    }

    /** Records are looked up by the matched user's uid. */
    @Override
    public Object getIndex() {
        return mUid;
    }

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

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
