package com.bytedance.ttgame.module.crash.api;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * Crash reports.
 */
public interface ICrashService extends IService {

    /** Tags later crash reports with the game scene; "" clears the tag. */
    void addSceneTag(String sceneTag);
}
