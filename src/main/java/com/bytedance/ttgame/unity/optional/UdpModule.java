package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Optional bridge module for UDP networking. OptionalModuleCompat creates and registers it on the game's
 * register call.
 */
public class UdpModule implements BaseModule {

    private final GameApplication mApplication;

    public UdpModule(GameApplication application) {
        this.mApplication = application;
    }
}
