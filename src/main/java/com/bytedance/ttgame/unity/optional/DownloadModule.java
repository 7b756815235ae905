package com.bytedance.ttgame.unity.optional;

import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Optional bridge module for downloads. OptionalModuleCompat creates and registers it on the game's
 * register call.
 */
public class DownloadModule implements BaseModule {

    private final GameApplication mApplication;

    public DownloadModule(GameApplication application) {
        this.mApplication = application;
    }
}
