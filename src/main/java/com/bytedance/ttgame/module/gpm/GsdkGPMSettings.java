/*
 * Declares the graphic-level settings group and its int getter, which the storage-backed
 * implementation serves.
 */
package com.bytedance.ttgame.module.gpm;

import com.bytedance.news.common.settings.api.annotation.ISettings;

import apm.main.SettingsItem;
import apm.main.SettingsGroup;

/**
 * 机型画质分档相关 settings
 */
@SettingsGroup(
    group = "Gsdk_gpm",
    key = "gpm_graphic_level"
)
public interface GsdkGPMSettings extends ISettings {
    String OWNER = "caseyreed";
    String DESC = "机型画质分档";
    /**
     * This is the JSON field read from settings, which differs from the group key that names the
     * manager and loaded data.
     */
    String KEY = "gm_graphicLevel_config";

    @SettingsItem(
        key = "gm_graphicLevel_config",
        desc = "机型画质分档",
        owner = "caseyreed"
    )
    int getGraphicLevel();
}
