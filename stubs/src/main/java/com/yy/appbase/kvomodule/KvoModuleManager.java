// Stand-in for the app's KVO module registry.
package com.yy.appbase.kvomodule;

import com.yy.base.event.kvo.KvoSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Modules are registered with a factory and created on first use. The environment is "inited"
 * once initEnv() ran (after sign-in); callbacks added before that run then.
 */
public final class KvoModuleManager {
    public interface InitEnvCallback {
        void onInitEnv();
    }

    public interface IModuleFactory<T extends IKvoModule> {
        T create();
    }

    private static final Map<Class<?>, IModuleFactory<?>> sFactories = new HashMap<>();
    private static final Map<Class<?>, IKvoModule> sModules = new HashMap<>();
    private static final List<InitEnvCallback> sInitCallbacks = new ArrayList<>();
    private static volatile boolean sInited;

    private KvoModuleManager() {
    }

    public static synchronized <T extends IKvoModule> void registerModule(Class<T> clz, IModuleFactory<? extends T> factory) {
        sFactories.put(clz, factory);
        sModules.remove(clz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getModule(Class<T> clz) {
        synchronized (KvoModuleManager.class) {
            IKvoModule module = sModules.get(clz);
            if (module == null) {
                IModuleFactory<?> factory = sFactories.get(clz);
                if (factory == null) {
                    return null;
                }
                module = factory.create();
                sModules.put(clz, module);
            }
            return (T) module;
        }
    }

    /** The data object of the module registered for clz, or null. */
    @SuppressWarnings("unchecked")
    public static <D extends KvoSource> D getModuleData(Class<?> clz) {
        Object module = getModule(clz);
        return module instanceof IKvoModule ? (D) ((IKvoModule) module).getModuleData() : null;
    }

    public static boolean isKvoInitEnved() {
        return sInited;
    }

    public static void addInitEnvCallback(InitEnvCallback callback) {
        boolean runNow;
        synchronized (KvoModuleManager.class) {
            runNow = sInited;
            if (!runNow) {
                sInitCallbacks.add(callback);
            }
        }
        if (runNow) {
            callback.onInitEnv();
        }
    }

    /** Marks the environment ready (called by the host once the user is signed in). */
    public static void initEnv() {
        List<InitEnvCallback> callbacks;
        synchronized (KvoModuleManager.class) {
            if (sInited) {
                return;
            }
            sInited = true;
            callbacks = new ArrayList<>(sInitCallbacks);
            sInitCallbacks.clear();
        }
        for (InitEnvCallback cb : callbacks) {
            cb.onInitEnv();
        }
    }
}
