/*
 * Adapts the game's IRatingConfig to the praise dialog library's IPraiseDialogConfig; sendEvent
 * forwards each event name and params unchanged to SdkCoreData.sendLog.
 */
package com.bytedance.ttgame.module.rating.configration;

import com.bytedance.praisedialoglib.config.IPraiseDialogConfig;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.json.JSONObject;

/**
 * The praise dialog's config from the game's rating config; the dialog's events go to the app log.
 */
public class PraiseDialogConfigImpl implements IPraiseDialogConfig {

    private final IRatingConfig config;

    public PraiseDialogConfigImpl(IRatingConfig config) {
        this.config = config;
    }

    @Override
    public boolean isServerJudge() {
        // Asked on each call, not cached, so the game's answer may change between dialogs.
        return config.serverJudge();
    }

    @Override
    public void sendEvent(String event, JSONObject params) {
        SdkCoreData.getInstance().sendLog(event, params);
    }
}
