// Stand-in for the IM SDK's AppSession id (an app-defined group session such as a channel).
package com.hummer.im.model.id;

public class AppSession extends Identity {
    private final String mName;
    private final String mRegion;

    public AppSession(String name, long id, String region) {
        super(id);
        mName = name;
        mRegion = region;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String key() {
        return "session:" + mId;
    }

    @Override
    public String toString() {
        return "AppSession{" + mName + ", " + mId + ", " + mRegion + "}";
    }
}
