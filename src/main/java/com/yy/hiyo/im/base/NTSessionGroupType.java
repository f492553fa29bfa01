package com.yy.hiyo.im.base;

/**
 * Groups of sessions the session service keeps.
 */
public final class NTSessionGroupType {
    /**
     * Plain int constants, not an enum. Compare them by value.
     */
    public static final int GROUP_NORMAL = 0;
    public static final int GROUP_OFFICIAL = 1;

    /**
     * Holds only constants and is never instantiated.
     */
    private NTSessionGroupType() {
    }
}
