// Stand-in for the discover module's experiment switch.
package com.yy.hiyo.bbs;

import com.yy.appbase.abtest.newab.NAB;

/**
 * The discover-people experiment: no experiment server here, so the group comes from the system
 * property ab.discover (A when unset).
 */
public final class DiscoverABHelper {

    private DiscoverABHelper() {
    }

    public static NAB getRecValue() {
        return NAB.fromSetting("ab.discover");
    }
}
