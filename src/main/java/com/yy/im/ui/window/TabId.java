package com.yy.im.ui.window;

/** The tabs of the contacts window; ids 1-3 match the tab_type a caller may ask for. */
public enum TabId {
    /**
     * Each id equals the constant's ordinal. Reordering the constants would break that match.
     */
    FRIEND(0),
    FOLLOW(1),
    FANS(2),
    CHANNEL(3);

    private final int mId;

    TabId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
