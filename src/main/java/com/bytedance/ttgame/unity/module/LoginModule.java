package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Bridge module for account login. GameApplication registers it on every start.
 */
public class LoginModule implements BaseModule {

    private final GameApplication mApplication;

    public LoginModule(GameApplication application) {
        this.mApplication = application;
    }
}
