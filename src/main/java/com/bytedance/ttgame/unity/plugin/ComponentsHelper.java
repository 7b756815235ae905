package com.bytedance.ttgame.unity.plugin;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;

/**
 * Looks SDK services up for the bridge modules.
 */
public final class ComponentsHelper {

    private ComponentsHelper() {
    }

    public static <T> T getComponent(Class<T> serviceClass) {
        return ServiceManager.get().getService(serviceClass);
    }

    /**
     * Looks a service up by its interface's name; null when that interface is not on the class
     * path.
     */
    public static IService getComponent(String serviceClassName) {
        try {
            return (IService) ServiceManager.get().getService(Class.forName(serviceClassName));
        } catch (ClassNotFoundException e) {
            SdkLog.w("SdkInteraction", "service not found: " + serviceClassName);
            return null;
        }
    }
}
