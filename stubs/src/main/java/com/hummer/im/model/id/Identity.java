// Stand-in for the IM SDK's identity base (a user or a session that messages are addressed to).
package com.hummer.im.model.id;

public abstract class Identity {
    protected final long mId;

    protected Identity(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    /** A key naming this identity among all kinds, e.g. "user:12". */
    public abstract String key();

    @Override
    public boolean equals(Object o) {
        return o instanceof Identity && ((Identity) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public String toString() {
        return key();
    }
}
