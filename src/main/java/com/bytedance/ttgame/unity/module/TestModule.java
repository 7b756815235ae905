package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Bridge module for test tools. GameApplication registers it on every start.
 */
public class TestModule implements BaseModule {

    private final GameApplication mApplication;

    public TestModule(GameApplication application) {
        this.mApplication = application;
    }
}
