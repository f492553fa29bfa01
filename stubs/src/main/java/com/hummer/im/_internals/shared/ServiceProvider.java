// Stand-in for the IM SDK's service registry.
package com.hummer.im._internals.shared;

import com.hummer.im.model.completion.RichCompletion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Holds the SDK's services by interface; HMR starts and stops the ones that are Services. */
public class ServiceProvider {
    /** A service with a life cycle run by HMR.init / open / close. */
    public interface Service {
        void initService();

        void openService(RichCompletion completion);

        void closeService();

        Class[] staticDependencies();

        Class[] inherentDynamicDependencies();

        Class[] plantingDynamicDependencies();
    }

    private static final ConcurrentHashMap<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    public static void register(Class<?> type, Object service) {
        sServices.put(type, service);
    }

    public static void registerIfAbsent(Class<?> type, Object service) {
        sServices.putIfAbsent(type, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) sServices.get(type);
    }

    public static List<Service> lifecycleServices() {
        List<Service> list = new ArrayList<>();
        for (Object service : sServices.values()) {
            if (service instanceof Service) {
                list.add((Service) service);
            }
        }
        return list;
    }
}
