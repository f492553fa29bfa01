// Stand-in for the app's common dp-to-px sizes.
package com.yy.appbase;

import android.content.res.Resources;

public final class DpToPxDef {
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static final int RESOLUTION_20_DP = (int) (20 * DENSITY + 0.5f);
    public static final int RESOLUTION_30_DP = (int) (30 * DENSITY + 0.5f);
    public static final int RESOLUTION_100_DP = (int) (100 * DENSITY + 0.5f);

    private DpToPxDef() {
    }
}
