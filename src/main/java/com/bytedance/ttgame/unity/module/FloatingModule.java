package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Bridge module for the floating button. GameApplication registers it on every start.
 */
public class FloatingModule implements BaseModule {

    private final GameApplication mApplication;

    public FloatingModule(GameApplication application) {
        this.mApplication = application;
    }
}
