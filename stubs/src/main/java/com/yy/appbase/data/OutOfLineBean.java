// Stand-in for the app's stored out-of-line (left the game early) notice record.
package com.yy.appbase.data;

public class OutOfLineBean implements DBBean {
    private long mId;
    private long mUid;
    private String mSeq;
    private String mOutOfLineSeq;


    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getSeq() {
        return mSeq;
    }

    public void setSeq(String seq) {
        mSeq = seq;
    }

    public String getOutOfLineSeq() {
        return mOutOfLineSeq;
    }

    public void setOutOfLineSeq(String outOfLineSeq) {
        mOutOfLineSeq = outOfLineSeq;
    }
}
