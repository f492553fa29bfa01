// Stand-in for the app's stored chat session record.
package com.yy.appbase.data;

public class ChatSessionDBBean implements DBBean {
    private String mSessionId;
    private long mId;

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public void setId(long id) {
        mId = id;
    }

    /** Records are looked up by the session id. */
    @Override
    public Object getIndex() {
        return mSessionId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }
}
