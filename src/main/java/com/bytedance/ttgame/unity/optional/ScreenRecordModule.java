package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Optional bridge module for screen recording (replay). OptionalModuleCompat creates and registers it on the game's
 * register call.
 */
public class ScreenRecordModule implements BaseModule {

    private final GameApplication mApplication;

    public ScreenRecordModule(GameApplication application) {
        this.mApplication = application;
    }
}
