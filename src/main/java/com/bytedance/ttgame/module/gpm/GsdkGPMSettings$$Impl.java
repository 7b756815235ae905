/*
 * Stores one int graphic level from settings data in a SettingsStorage and reads it back. When
 * updateSettings gets null, it loads saved data if the recorded version differs or the group is
 * outdated. It then writes the int when present, applies the storage and records the token.
 * getGraphicLevel gives 0 until a level has been written.
 */
package com.bytedance.ttgame.module.gpm;

import com.bytedance.news.common.settings.api.SettingsData;
import com.google.gson.Gson;

import apm.main.SettingsStorage;
import apm.main.ExposedManager;
import apm.main.AppContext;
import apm.main.InstanceCreator;
import apm.main.SettingsLoader;
import apm.main.SettingsPrefs;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 机型画质分档相关 settings
 */
public class GsdkGPMSettings$$Impl implements GsdkGPMSettings {

    /**
     * Compared with the version recorded in SettingsPrefs for this group; a mismatch triggers a
     * local load.
     */
    private static final int VERSION = -1611284852;
    private static final Gson GSON = new Gson();
    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<>();
    private final InstanceCreator mInstanceCreator = new InstanceCreator() {
        @Override
        public <T> T create(Class<T> type) {
            return null;
        }
    };
    private SettingsStorage mStorage;
    private ExposedManager mExposedManager;

    /**
     * Both methods use the storage without a null check, so it must be non-null.
     */
    public GsdkGPMSettings$$Impl(SettingsStorage storage) {
        this.mStorage = storage;
        this.mExposedManager = ExposedManager.getInstance(AppContext.getContext());
    }

    @Override
    public int getGraphicLevel() {
        // Returns 0 when the key was never written.
        return mStorage.contains("gm_graphicLevel_config") ? mStorage.getInt("gm_graphicLevel_config") : 0;
    }

    @Override
    public void updateSettings(SettingsData data) {
        SettingsPrefs settingsPrefs = SettingsPrefs.getInstance(AppContext.getContext());

        if (data == null) {
            // The version is recorded before loading, so even a load that returns null marks it
            // current, and later calls use only the outdated check.
            if (VERSION != settingsPrefs.getVersion("Gsdk_gpm_com.bytedance.ttgame.module.gpm.GsdkGPMSettings")) {
                settingsPrefs.setVersion("Gsdk_gpm_com.bytedance.ttgame.module.gpm.GsdkGPMSettings", VERSION);
                data = SettingsLoader.getInstance(AppContext.getContext()).loadSettingsData("gpm_graphic_level");
            } else if (settingsPrefs.isOutdated("Gsdk_gpm_com.bytedance.ttgame.module.gpm.GsdkGPMSettings", "gpm_graphic_level")){
                data = SettingsLoader.getInstance(AppContext.getContext()).loadSettingsData("gpm_graphic_level");
            }
        }

        // For example {"gm_graphicLevel_config": 3} stores 3, and a non-numeric value becomes 0
        // through optInt; apply and the token update run even without the key.
        if (data != null) {
            JSONObject settingsJson = data.getAppSettings();
            if (settingsJson != null && settingsJson.has("gm_graphicLevel_config")) {
                mStorage.putInt("gm_graphicLevel_config", settingsJson.optInt("gm_graphicLevel_config"));
            }
            mStorage.apply();
            settingsPrefs.setToken("Gsdk_gpm_com.bytedance.ttgame.module.gpm.GsdkGPMSettings", data.getToken());
        }
    }
}
