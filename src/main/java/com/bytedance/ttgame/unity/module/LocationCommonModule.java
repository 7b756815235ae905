package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.GameApplication;

/**
 * Bridge module for common location. GameApplication registers it on every start.
 */
public class LocationCommonModule implements BaseModule {

    private final GameApplication mApplication;

    public LocationCommonModule(GameApplication application) {
        this.mApplication = application;
    }
}
