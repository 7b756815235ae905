/*
 * Serves one string setting, the rating channel, out of a SettingsStorage and refreshes that
 * storage from SettingsData. updateSettings either uses data passed in or, when given null, checks
 * the shared SettingsPrefs state (recorded version, outdated flag, one-time migration mark) to
 * decide whether to load data through SettingsLoader. Whatever data it ends up with has its
 * app-settings value copied into storage; the storage is then applied and the data's token is
 * recorded. ratingChannel reads only the storage, so it shows a new value only after
 * updateSettings has written it.
 */
package com.bytedance.ttgame.module.rating.settings;

import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;

import apm.main.AppContext;
import apm.main.ExposedManager;
import apm.main.InstanceCreator;
import apm.main.Services;
import apm.main.SettingsLoader;
import apm.main.SettingsPrefs;
import apm.main.SettingsStorage;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class RatingSettings$$Impl implements RatingSettings {

    //设置值实现
    @Override
    public String ratingChannel() {
        // When no storage was given or the key has never been written, the result is the empty
        // string rather than a storage lookup.
        return (mStorage != null && mStorage.contains("gsdk_rating_channel")) ? mStorage.getString("gsdk_rating_channel") : "";
    }

    private static final Gson GSON = new Gson();

    /**
     * Compared with the version that SettingsPrefs holds under this group's key; a mismatch makes
     * updateSettings reload from SettingsLoader even when no data was passed in.
     */
    private static final int VERSION = 171750317;
    private final ConcurrentHashMap<String, Object> mStickySettings = new ConcurrentHashMap<String, Object>();
    private final ConcurrentHashMap<String, Object> mTransientSettings = new ConcurrentHashMap<String, Object>();
    private final ConcurrentHashMap<String, Object> mCachedSettings = new ConcurrentHashMap<String, Object>();
    private SettingsStorage mStorage;


    private final InstanceCreator mInstanceCreator =
        new InstanceCreator() {
            @Override
            public <T> T create(Class<T> tClass) {
                return null;
            }
        };

    private ExposedManager mExposedManager;
    private IEnsure iEnsure;

    /**
     * The storage may be null, and both ratingChannel and updateSettings check for that. The
     * exposure manager and the IEnsure service are looked up once here; iEnsure may be null, so
     * every use of it is guarded.
     */
    public RatingSettings$$Impl(SettingsStorage storage) {
        mStorage = storage;
        mExposedManager = ExposedManager.getInstance(AppContext.getContext());
        iEnsure = Services.getService(IEnsure.class);
    }

    @Override
    public void updateSettings(SettingsData newSettings) {

        // Kept in a local so that the null branch can replace it with data loaded from
        // SettingsLoader.
        SettingsData settings = newSettings;
        SettingsPrefs oneSpState = SettingsPrefs.getInstance(AppContext.getContext());
        if (settings == null) {
            // Version changed, so reload from SettingsLoader. The new version is recorded unless
            // already exposed with nothing found, so that case is retried on the next call.
            if (VERSION != oneSpState.getVersion("Gsdk_rating_com.bytedance.ttgame.module.rating.settings.RatingSettings")) {
                settings = SettingsLoader.getInstance(AppContext.getContext()).loadSettingsData("gsdk_rating_channel");
                try {
                    // 已曝光且没有本地数据时不更新版本
                    if (!mExposedManager.isUseOneSpForAppSettings() || settings != null) {
                        oneSpState.setVersion("Gsdk_rating_com.bytedance.ttgame.module.rating.settings.RatingSettings", VERSION);
                    }
                } catch (Throwable t) {
                    // The exposure check itself failed here, so the version is recorded only if
                    // data was actually loaded; otherwise the reload is tried again on the next
                    // call.
                    if (settings != null) {
                        oneSpState.setVersion("Gsdk_rating_com.bytedance.ttgame.module.rating.settings.RatingSettings", VERSION);
                    }
                    if (null != iEnsure) {
                        iEnsure.ensureNotReachHere(t, "isUseOneSpForAppSettings error");
                    }
                }
            } else if (oneSpState.isOutdated("Gsdk_rating_com.bytedance.ttgame.module.rating.settings.RatingSettings", "gsdk_rating_channel")) {
                //判断oneSP是否有数据
                settings = SettingsLoader.getInstance(AppContext.getContext()).loadSettingsData("gsdk_rating_channel");
            } else {
                // Reached when the version matches and nothing is outdated. Data is loaded only as
                // a migration, when exposure uses one-SP and this group is not yet marked loaded;
                // marking it afterwards lets later isOneSpLoaded checks skip the load.
                try {
                    if (null == settings && mExposedManager.isUseOneSpForAppSettings() && !oneSpState.isOneSpLoaded("Gsdk_rating_com.bytedance.ttgame.module.rating.settings.RatingSettings")) {
                        settings = SettingsLoader.getInstance(AppContext.getContext()).loadSettingsData("gsdk_rating_channel");//做个迁移
                        oneSpState.markOneSpLoaded("Gsdk_rating_com.bytedance.ttgame.module.rating.settings.RatingSettings");
                    }
                } catch (Throwable t) {
                    if (null != iEnsure) {
                        iEnsure.ensureNotReachHere(t, "isUseOneSpForAppSettings error");
                    }
                }
            }
        }
        //apply的数据
        if (settings != null && mStorage != null) {
            JSONObject appJson = settings.getAppSettings();
            // The key is copied only when the app settings contain it, so data without the key
            // leaves the stored value as it was, yet apply and the token update still run.
            if (null != appJson && appJson.has("gsdk_rating_channel")) {
                mStorage.putString("gsdk_rating_channel", appJson.optString("gsdk_rating_channel"));
            }
            mStorage.apply();
            // The token is recorded after apply, so it is saved only together with data that was
            // actually applied.
            oneSpState.setToken("Gsdk_rating_com.bytedance.ttgame.module.rating.settings.RatingSettings", settings.getToken());
        }
    }
}
