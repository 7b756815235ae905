package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Optional bridge module for the GPM performance monitor. OptionalModuleCompat creates and registers it on the game's
 * register call.
 */
public class GPMMonitorModule implements BaseModule {

    private final GameApplication mApplication;

    public GPMMonitorModule(GameApplication application) {
        this.mApplication = application;
    }
}
