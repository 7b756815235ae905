/*
 * Connects the native GPM monitor to the SDK. init builds one IndividualManager for the
 * graphic-level settings with SettingsRequestServiceImpl as its request service. It registers an
 * uploader that forwards JSON payloads to two monitor managers, and a scene notifier that sets the
 * crash scene tag. It then fills headData with device facts. requestGraphicLevel either returns
 * the stored level or puts a GPU model into headData, which the request service reads, and forces
 * an update. A one-shot listener reports the result of that update to the cloud callback. init
 * must run first, because headData and the manager are created there.
 */
package com.bytedance.ttgame.module.gpm;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.frameworks.gpm.GPMMonitor;
import com.bytedance.frameworks.gpm.ISceneNotifier;
import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.news.common.settings.SettingsConfig;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.gpm.api.IGPMMonitorService;
import com.bytedance.ttgame.module.gpm.api.IRequestCloudCallback;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;

import apm.main.SettingsListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GPMMonitorService implements IGPMMonitorService {
    private static final String TAG = GPMMonitorService.class.getSimpleName();
    /**
     * Set through setRequestCouldCallback; the update listener is registered only when this is
     * non-null at request time.
     */
    private IRequestCloudCallback mCloudCallback;
    private IndividualManager mIndividualManager;
    /**
     * Read by SettingsRequestServiceImpl through getHeadData; it is null until init, and each call
     * to init replaces it, which drops any stored GPU model.
     */
    private HashMap<String, Object> headData;
    public static final String GAME_SCENE = "game_scene";
    public static final String SCENE_KEY = "name";
    public static final String SETTINGS_ID = "gpm_graphic_level";

    HashMap getHeadData() {
        return headData;
    }

    @Override
    public void init(Context context) {
        headData = new HashMap();
        if (mIndividualManager == null) {
            // The manager is created only once; the same SETTINGS_ID key is used later to register
            // and unregister the listener on that same manager.
            mIndividualManager = IndividualManager.obtainManager(SETTINGS_ID);
            mIndividualManager
                    .init(
                            () -> new SettingsConfig.Builder()
                                    .context(context)
                                    .requestService(new SettingsRequestServiceImpl())
                                    .build()
                    );
        }

        // The payload must be a JSON object string; one parsed object goes to both monitor
        // managers, and a parse failure is logged and dropped.
        GPMMonitor.registerUploader(payload -> {
            try {
                JSONObject jsonObject = new JSONObject(payload);
                MonitorManager.INSTANCE.monitorCommonLog(GAME_SCENE, jsonObject);
                SdkMonitorManager.INSTANCE.monitorCommonLog(GAME_SCENE, jsonObject);
            } catch (JSONException e) {
                Timber.tag(TAG).d("JSONError:" + e.toString());
            }
        });

        GPMMonitor.registerSceneNotifier(new ISceneNotifier() {
            @Override
            public void notify(int code, String data) {
                // Code 1 carries JSON whose "name" field becomes the crash scene tag, code 2
                // clears the tag with an empty string, and other codes are ignored.
                if (code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String sceneName = jsonObject.getString(SCENE_KEY);
                        ServiceManager.get().getService(ICrashService.class).addSceneTag(sceneName);
                    } catch (JSONException e) {
                        Timber.tag(TAG).d("JSONError:" + e.toString());
                    }
                } else if (code == 2) {
                    ServiceManager.get().getService(ICrashService.class).addSceneTag("");
                }
            }
        });

        // Runs after the callbacks are registered, so headData holds the device fields before init
        // returns.
        getGPMHeader();
    }

    private void getGPMHeader() {
        headData.put("device_core_model", GPMMonitor.getCPUModel());
        headData.put("device_model", GPMMonitor.getDeviceModel());
        headData.put("device_ram", GPMMonitor.getRAMSize());
        headData.put("device_core_number", GPMMonitor.getCPUCores());
        headData.put("device_core_hz", GPMMonitor.getCPUMaxFreq());
        headData.put("device_rom_total", GPMMonitor.getROMSize());
    }

    @Override
    public void setRequestCouldCallback(IRequestCloudCallback callback) {
        this.mCloudCallback = callback;
    }

    @Override
    public int requestGraphicLevel(String gpuModel) {
        // Before init there is no manager, so this returns -1 and reports -10010 when a callback
        // is set.
        if (mIndividualManager == null) {
            if (mCloudCallback != null) {
                mCloudCallback.requestCloudFailed(-10010, "未初始化");
            }
            return -1;
        }

        // With no GPU model this reads the stored level, which is 0 if none was ever stored.
        // Otherwise it returns 0 and the level is not returned here.
        if (gpuModel == null || gpuModel.isEmpty()) {
            return mIndividualManager.obtain(GsdkGPMSettings.class).getGraphicLevel();
        } else {
            // Stored before updateSettings so that SettingsRequestServiceImpl, which reads
            // headData when it runs, sends this GPU model.
            headData.put("device_gpu_model", gpuModel);
            if (mCloudCallback != null) {
                IndividualManager.obtainManager(SETTINGS_ID)
                        .registerListener(mSettingsUpdateListener, true);
            }
            mIndividualManager.updateSettings(true);
            return 0;
        }
    }

    @Override
    public void setGPMHeader(JSONObject header) throws JSONException {
        // Copies five device fields into the caller's header under other names; device model and
        // GPU model are not copied, and headData must exist.
        header.put("memory_ram", headData.get("device_ram"));
        header.put("cpu_core", headData.get("device_core_number"));
        header.put("cpu_frequency", headData.get("device_core_hz"));
        header.put("cpu_model", headData.get("device_core_model"));
        header.put("memory_rom", headData.get("device_rom_total"));
    }

    private SettingsListener mSettingsUpdateListener = new SettingsListener() {
        @Override
        public void onSettingsUpdate(SettingsData data) {
            // The listener unregisters itself after handling a result: -10011 for null data,
            // -10012 for an empty rule string and -10013 for a JSON error.
            if (data == null) {
                IndividualManager.obtainManager(SETTINGS_ID)
                        .unregisterListener(mSettingsUpdateListener);
                mCloudCallback.requestCloudFailed(-10011, "请求云控数据为空");
                return;
            }

            try {
                JSONObject cloudSettings = data.getAppSettings();
                // getString throws when the key is absent, so a missing rule gives -10013 rather
                // than -10012; a non-empty rule string is passed unchanged to requestCloudSuccess.
                String cloudRules = cloudSettings.getString(GsdkGPMSettings.KEY);
                if (TextUtils.isEmpty(cloudRules)) {
                    IndividualManager.obtainManager(SETTINGS_ID)
                            .unregisterListener(mSettingsUpdateListener);
                    mCloudCallback.requestCloudFailed(-10012, "未配置云控画质等级规则");
                    return;
                }
                mCloudCallback.requestCloudSuccess(cloudRules);
            } catch (JSONException e) {
                Timber.tag(TAG).d(e);
                mCloudCallback.requestCloudFailed(-10013, "云控数据解析异常");
            }
            // Reached after success or a parse error, so every path that handles the data removes
            // the listener.
            IndividualManager.obtainManager(SETTINGS_ID)
                    .unregisterListener(mSettingsUpdateListener);
        }
    };
}
