package com.yy.hiyo.im;

/**
 * Uids of the system's own accounts.
 */
public class UidUtils {
    /** Official chat, recharge account and the assistant. */
    private static final long[] SPECIAL_UIDS = {10L, 13L, 14L};

    public static boolean isSpecialUid(long uid) {
        // A linear scan suits three ids; a new system uid only needs adding to SPECIAL_UIDS.
        for (long special : SPECIAL_UIDS) {
            if (special == uid) {
                return true;
            }
        }
        return false;
    }
}
