// Stand-in for the app base's service manager: a map of lazily made services.
package com.yy.appbase.core;

import com.yy.appbase.service.IServiceManager;
import com.yy.framework.core.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager implements IServiceManager {
    private final Environment mEnv;
    private final Map<Class<?>, IServiceCreator<?>> mCreators = new HashMap<>();
    private final Map<Class<?>, Object> mServices = new HashMap<>();
    private final Map<Class<?>, List<IServiceObserver<?>>> mObservers = new HashMap<>();
    private final Object mMakeLock = new Object();

    public ServiceManager(Environment env) {
        mEnv = env;
    }

    @Override
    public <T> void setService(Class<T> clazz, IServiceCreator<T> creator) {
        List<IServiceObserver<?>> waiting;
        synchronized (this) {
            mCreators.put(clazz, creator);
            mServices.remove(clazz);
            waiting = mObservers.remove(clazz);
        }
        if (waiting != null) {
            T service = getService(clazz);
            for (IServiceObserver<?> observer : waiting) {
                deliver(observer, service);
            }
        }
    }

    @Override
    public <T> T getService(Class<T> clazz) {
        IServiceCreator<?> creator;
        synchronized (this) {
            Object service = mServices.get(clazz);
            if (service != null) {
                return clazz.cast(service);
            }
            creator = mCreators.get(clazz);
        }
        if (creator == null) {
            return null;
        }
        // One maker at a time, so two threads asking at once get one instance (a second one would
        // stay registered for pushes); the maker may ask for other services meanwhile.
        synchronized (mMakeLock) {
            synchronized (this) {
                Object existing = mServices.get(clazz);
                if (existing != null) {
                    return clazz.cast(existing);
                }
            }
            Object made = creator.create(mEnv, this);
            synchronized (this) {
                mServices.put(clazz, made);
            }
            return clazz.cast(made);
        }
    }

    @Override
    public <T> void observeService(Class<T> clazz, IServiceObserver<T> observer) {
        synchronized (this) {
            if (!mCreators.containsKey(clazz)) {
                List<IServiceObserver<?>> list = mObservers.get(clazz);
                if (list == null) {
                    list = new ArrayList<>();
                    mObservers.put(clazz, list);
                }
                list.add(observer);
                return;
            }
        }
        observer.onServiceAvailable(getService(clazz));
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(IServiceObserver<?> observer, T service) {
        ((IServiceObserver<T>) observer).onServiceAvailable(service);
    }
}
