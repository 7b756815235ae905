package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Optional bridge module for React Native pages. OptionalModuleCompat creates and registers it on the game's
 * register call.
 */
public class ReactNativeModule implements BaseModule {

    private final GameApplication mApplication;

    public ReactNativeModule(GameApplication application) {
        this.mApplication = application;
    }
}
