/*
 * Process-wide singleton that caches one instance per service interface. getService checks the
 * cache first. On a miss it asks ServiceLoader, using the interface's own class loader, for the
 * first registered implementation, and stores it.
 */
package com.bytedance.ttgame.framework.module.spi;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation of a service interface. Implementations are registered in
 * META-INF/services/&lt;interface name&gt; and created once, on first request.
 */
public final class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager get() {
        return INSTANCE;
    }

    /**
     * Returns the single instance of the registered implementation, or null when none is
     * registered.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> serviceClass) {
        // The method is synchronized, so two first requests cannot each create and store an
        // instance. When nothing is registered, nothing is cached, and every later call repeats
        // the search and returns null again.
        Object service = services.get(serviceClass);
        if (service == null) {
            Iterator<T> it = ServiceLoader.load(serviceClass, serviceClass.getClassLoader()).iterator();
            if (!it.hasNext()) {
                return null;
            }
            service = it.next();
            services.put(serviceClass, service);
        }
        return (T) service;
    }
}
