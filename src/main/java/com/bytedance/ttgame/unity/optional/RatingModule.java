package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Optional bridge module for app rating. OptionalModuleCompat creates and registers it on the game's
 * register call.
 */
public class RatingModule implements BaseModule {

    private final GameApplication mApplication;

    public RatingModule(GameApplication application) {
        this.mApplication = application;
    }
}
