package com.bytedance.ttgame.sdk.module.core.internal.monitor;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONObject;

/**
 * The game's monitor: its logs go to the app log.
 */
public final class MonitorManager {

    public static final MonitorManager INSTANCE = new MonitorManager();

    private MonitorManager() {
    }

    /** Reports a log of the given type, such as "game_scene", with its data. */
    public void monitorCommonLog(String logType, JSONObject logExtr) {
        SdkCoreData.getInstance().sendLog(logType, logExtr);
    }
}
