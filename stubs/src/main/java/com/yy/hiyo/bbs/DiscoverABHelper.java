// Stand-in for the discover module's experiment switch.
package com.yy.hiyo.bbs;

import com.yy.appbase.abtest.newab.NAB;

/** The discover-people experiment: no experiment server here, so everyone is in group A. */
public final class DiscoverABHelper {

    private DiscoverABHelper() {
    }

    public static NAB getRecValue() {
        return NAB.A;
    }
}
