// Stand-in for the base of the app's server-config entries.
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

public abstract class AConfigData {
    public abstract BssCode getBssCode();
}
