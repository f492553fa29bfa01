// Stand-in for the app base's global access to the service manager.
package com.yy.appbase.service;

public class ServiceManagerProxy {
    private static volatile IServiceManager sServiceManager;

    /** Set by the host at start. */
    public static void setup(IServiceManager serviceManager) {
        sServiceManager = serviceManager;
    }

    public static IServiceManager getServiceManager() {
        return sServiceManager;
    }

    public static IServiceManager getInstance() {
        return sServiceManager;
    }

    public static <T> T getService(Class<T> clazz) {
        IServiceManager sm = sServiceManager;
        return sm == null ? null : sm.getService(clazz);
    }
}
