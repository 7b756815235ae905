package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Optional bridge module for translation. OptionalModuleCompat creates and registers it on the game's
 * register call.
 */
public class TranslateModule implements BaseModule {

    private final GameApplication mApplication;

    public TranslateModule(GameApplication application) {
        this.mApplication = application;
    }
}
