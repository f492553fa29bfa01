// Stand-in for the app base's module loader: the host calls its stages in order at start.
package com.yy.appbase.core;

public abstract class AbsFirstOrderModuleLoader {
    /** The environment is ready. */
    public abstract void afterEnvInit();

    /** The first page is up. */
    public abstract void afterStartup();

    public abstract void afterStartupOneSecond();

    public abstract void afterStartupThreeSecond();

    public abstract void afterStartupFiveSecond();

    public abstract void afterStartupTenSecond();
}
