package com.bytedance.ttgame.sdk.module.core.internal.monitor;

import com.bytedance.ttgame.unity.plugin.SdkLog;

import org.json.JSONObject;

/**
 * The SDK's own monitor: its logs go to the plug-in's log.
 */
public final class SdkMonitorManager {

    public static final SdkMonitorManager INSTANCE = new SdkMonitorManager();
    static final String TAG = "SdkMonitor";

    private SdkMonitorManager() {
    }

    /** Reports a log of the given type, such as "game_scene", with its data. */
    public void monitorCommonLog(String logType, JSONObject logExtr) {
        SdkLog.i(TAG, logType + " " + logExtr);
    }
}
