package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

/**
 * What the SDK keeps once it has started: the app context and the SDK config.
 */
public final class SdkCoreData {

    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private Context appContext;
    private SdkConfig config;

    private SdkCoreData() {
    }

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public void init(Context appContext, SdkConfig config) {
        this.appContext = appContext;
        this.config = config;
    }

    public Context getAppContext() {
        return appContext;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public boolean isDebug() {
        return config != null && config.debug;
    }

    /** Hands an analytics event to the app log. */
    public void sendLog(String event, JSONObject params) {
        AppLogNewUtils.onEventV3(event, params);
    }
}
