// Stand-in for the app's request to open a chat page (peer and where it was opened from).
package com.yy.appbase.im;

public class ImPageSourceData {
    private final long mTargetUid;
    private final int mSource;

    public ImPageSourceData(long targetUid, int source) {
        mTargetUid = targetUid;
        mSource = source;
    }

    public long getTargetUid() {
        return mTargetUid;
    }

    public int getSource() {
        return mSource;
    }
}
