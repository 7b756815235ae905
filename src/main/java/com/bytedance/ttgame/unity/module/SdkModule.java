package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Bridge module for SDK-wide calls. GameApplication registers it on every start.
 */
public class SdkModule implements BaseModule {

    private final GameApplication mApplication;

    public SdkModule(GameApplication application) {
        this.mApplication = application;
    }
}
