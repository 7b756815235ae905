/*
 * Declares the settings group and key under which one float coefficient is fetched, and the getter
 * that the storage-backed implementation fills.
 */
package com.bytedance.ttgame.module.adjust.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;

import apm.main.SettingsItem;
import apm.main.SettingsGroup;

/**
 * adjust相关的settings接口
 */
@SettingsGroup(
    group = "Gsdk_adjust",
    key = "firebase_coefficient"
)
public interface AdjustSettings extends ISettings {
    String OWNER = "jordanmoss";
    String DESC = "firebase上报支付埋点时的脱敏系数配置";
    /**
     * This also names the JSON field that the implementation reads and the storage key it writes.
     */
    String KEY = "firebase_coefficient";

    @SettingsItem(
        key = "firebase_coefficient",
        desc = "firebase上报支付埋点时的脱敏系数配置",
        owner = "jordanmoss"
    )
    float getFirebaseCoefficient();
}
