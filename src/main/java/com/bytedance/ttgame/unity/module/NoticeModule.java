package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Bridge module for notices. GameApplication registers it on every start.
 */
public class NoticeModule implements BaseModule {

    private final GameApplication mApplication;

    public NoticeModule(GameApplication application) {
        this.mApplication = application;
    }
}
