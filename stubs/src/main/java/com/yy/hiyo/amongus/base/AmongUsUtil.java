// Stand-in for the team-up game module's page opener: the module is absent, so it only logs.
package com.yy.hiyo.amongus.base;

import android.util.Log;

public class AmongUsUtil {
    public static void toAmongUsPage(String source) {
        Log.i("AmongUsUtil", "team-up game page requested (module absent), source " + source);
    }
}
