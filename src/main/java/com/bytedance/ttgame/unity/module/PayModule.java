package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Bridge module for payment. GameApplication registers it on every start.
 */
public class PayModule implements BaseModule {

    private final GameApplication mApplication;

    public PayModule(GameApplication application) {
        this.mApplication = application;
    }
}
