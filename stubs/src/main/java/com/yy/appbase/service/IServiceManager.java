// Stand-in for the app base's service manager: services made lazily from their factories.
package com.yy.appbase.service;

import com.yy.framework.core.Environment;

public interface IServiceManager {
    /** Makes a service the first time it is asked for. */
    interface IServiceCreator<T> {
        T create(Environment env, IServiceManager serviceManager);
    }

    /** Hears when a service becomes available. */
    interface IServiceObserver<T> {
        void onServiceAvailable(T service);
    }

    <T> void setService(Class<T> clazz, IServiceCreator<T> creator);

    /** The service, made on first use; null when none is set. */
    <T> T getService(Class<T> clazz);

    /** Called now if the service is set, otherwise once it is. */
    <T> void observeService(Class<T> clazz, IServiceObserver<T> observer);
}
