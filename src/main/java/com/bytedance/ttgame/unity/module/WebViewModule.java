package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Bridge module for web views. GameApplication registers it on every start.
 */
public class WebViewModule implements BaseModule {

    private final GameApplication mApplication;

    public WebViewModule(GameApplication application) {
        this.mApplication = application;
    }
}
