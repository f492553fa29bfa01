// Stand-in for the IM SDK's User id.
package com.hummer.im.model.id;

public class User extends Identity {
    public User(long uid) {
        super(uid);
    }

    /** Uid 0 is nobody signed in. */
    public boolean isAnonymous() {
        return mId == 0;
    }

    @Override
    public String key() {
        return "user:" + mId;
    }
}
