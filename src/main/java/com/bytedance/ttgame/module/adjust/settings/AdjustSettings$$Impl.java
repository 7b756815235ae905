/*
 * Stores one float coefficient from app settings data in a SettingsStorage and reads it back.
 * updateSettings either uses the data it is given or, when given null, chooses whether to load
 * saved settings through SettingsLoader. That choice depends on the version recorded in
 * SettingsPrefs, the outdated check and the one-shared-prefs mode. It then writes the float,
 * applies the storage and records the data's token. getFirebaseCoefficient returns the default
 * until a call to updateSettings has stored a value.
 */
package com.bytedance.ttgame.module.adjust.settings;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;

import apm.main.Services;
import apm.main.SettingsStorage;
import apm.main.ExposedManager;
import apm.main.AppContext;
import apm.main.InstanceCreator;
import apm.main.SettingsLoader;
import apm.main.SettingsPrefs;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * adjust相关的settings接口
 */
public class AdjustSettings$$Impl implements AdjustSettings {

    /**
     * Compared with the version SettingsPrefs records for this group's key; a mismatch makes
     * updateSettings reload saved data and record this value.
     */
    private static final int VERSION = 35661565;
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
    private IEnsure iEnsure;

    /**
     * Storage may be null, since both methods check it; the exposed manager and the IEnsure
     * service are fetched once here, and IEnsure may be null.
     */
    public AdjustSettings$$Impl(SettingsStorage storage) {
        this.mStorage = storage;
        this.mExposedManager = ExposedManager.getInstance(AppContext.getContext());
        this.iEnsure = Services.getService(IEnsure.class);
    }

    @Override
    public float getFirebaseCoefficient() {
        // A missing storage and an absent key both give 0.0f, so a stored zero cannot be told
        // apart from no value.
        if (mStorage != null && mStorage.contains("firebase_coefficient")) {
            return mStorage.getFloat("firebase_coefficient");
        }
        return 0.0f;
    }

    @Override
    public void updateSettings(SettingsData data) {
        SettingsPrefs settingsPrefs = SettingsPrefs.getInstance(AppContext.getContext());

        // Local loading happens only when the caller passes no data, and at most one of the three
        // branches below runs.
        if (data == null) {
            if (VERSION != settingsPrefs.getVersion("Gsdk_adjust_com.bytedance.ttgame.module.adjust.settings.AdjustSettings")){
                data = SettingsLoader.getInstance(AppContext.getContext()).loadSettingsData("firebase_coefficient");
                try {
                    // In one-shared-prefs mode the version is recorded only when loading returned
                    // data, so a failed load is retried on the next call; otherwise it is recorded
                    // either way.
                    if (mExposedManager.isUseOneSpForAppSettings()) {
                        if (data != null) {
                            settingsPrefs.setVersion("Gsdk_adjust_com.bytedance.ttgame.module.adjust.settings.AdjustSettings", VERSION);
                        }
                    } else {
                        settingsPrefs.setVersion("Gsdk_adjust_com.bytedance.ttgame.module.adjust.settings.AdjustSettings", VERSION);
                    }
                } catch (Throwable e) {
                    // If the mode check throws, the version is still recorded when data was
                    // loaded, and the error is reported through IEnsure when that service exists.
                    if (data != null) {
                        settingsPrefs.setVersion("Gsdk_adjust_com.bytedance.ttgame.module.adjust.settings.AdjustSettings", VERSION);
                    }
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(e, "isUseOneSpForAppSettings error");
                    }
                }
            } else if(settingsPrefs.isOutdated("Gsdk_adjust_com.bytedance.ttgame.module.adjust.settings.AdjustSettings", "firebase_coefficient")) {
                data = SettingsLoader.getInstance(AppContext.getContext()).loadSettingsData("firebase_coefficient");
            } else {
                try {
                    // In one-shared-prefs mode the data is loaded once, then marked as loaded, so
                    // later calls skip this load.
                    if (data == null && mExposedManager.isUseOneSpForAppSettings() && !settingsPrefs.isOneSpLoaded("Gsdk_adjust_com.bytedance.ttgame.module.adjust.settings.AdjustSettings")) {
                        data = SettingsLoader.getInstance(AppContext.getContext()).loadSettingsData("firebase_coefficient");
                        settingsPrefs.markOneSpLoaded("Gsdk_adjust_com.bytedance.ttgame.module.adjust.settings.AdjustSettings");
                    }
                } catch (Throwable e) {
                    if (iEnsure != null) {
                        iEnsure.ensureNotReachHere(e, "isUseOneSpForAppSettings error");
                    }
                }
            }
        }

        // The float is written only when the JSON has the key, for example
        // {"firebase_coefficient": 0.25} stores 0.25f. apply and the token update run even without
        // the key.
        if (data != null && mStorage != null) {
            JSONObject settingsJson = data.getAppSettings();
            if (settingsJson != null && settingsJson.has("firebase_coefficient")) {
                mStorage.putFloat("firebase_coefficient", (float) settingsJson.optDouble("firebase_coefficient"));
            }
            mStorage.apply();
            settingsPrefs.setToken("Gsdk_adjust_com.bytedance.ttgame.module.adjust.settings.AdjustSettings", data.getToken());
        } else {
            if (data != null) {
                if (mStorage != null) {
                } else {
                }
            }
        }
    }
}
