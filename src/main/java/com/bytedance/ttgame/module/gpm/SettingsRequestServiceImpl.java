/*
 * Fetches graphic-level settings for IndividualManager. request reads the device model, CPU model
 * and GPU model from the GPMMonitorService headData and calls the GPM settings API synchronously
 * on the SDK server. A successful reply is turned into a Response that carries SettingsData built
 * from the settings JSON. A failed or empty reply gives a Response with success false.
 */
package com.bytedance.ttgame.module.gpm;

import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.gpm.api.GPMSettingsApi;
import com.bytedance.ttgame.module.gpm.api.IGPMMonitorService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import apm.optional.gpm.GpmSettingsResponse;

import java.util.HashMap;

import org.json.JSONObject;

import timber.log.Timber;

public class SettingsRequestServiceImpl implements RequestService {
    private static final String TAG = "SettingsRequestServiceImpl";
    /**
     * These start empty and keep the previous request's values when the service is not a
     * GPMMonitorService; they become null when headData lacks a key, such as before a GPU model is
     * set.
     */
    private String deviceModel = "";
    private String cpuModel = "";
    private String gpuModel = "";

    @Override
    public Response request() {
        IGPMMonitorService monitorService = ServiceManager.get().getService(IGPMMonitorService.class);
        // The instanceof test is also false for a null service, which leaves the fields unchanged.
        if (monitorService instanceof GPMMonitorService) {
            HashMap headData = ((GPMMonitorService) monitorService).getHeadData();
            deviceModel = (String) headData.get("device_model");
            cpuModel = (String) headData.get("device_core_model");
            gpuModel = (String) headData.get("device_gpu_model");
        }
        Call<GpmSettingsResponse> call = ServiceManager.get().getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(GPMSettingsApi.class)
                .fetchSettings(true, deviceModel, cpuModel, gpuModel);

        GpmSettingsResponse response = null;
        try {
            // execute blocks the calling thread; any exception is printed and leaves the response
            // null, which leads to the failure Response below.
            response = call.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response != null && response.isSuccess()) {
            return constructSettingsData(response);
        }

        Response r = new Response();
        r.success = false;
        return r;
    }

    private Response constructSettingsData(GpmSettingsResponse settingsResponse) {
        // When the reply has no data, this returns null instead of a Response, and request passes
        // that null on.
        if (settingsResponse.data != null) {
            Response r = new Response();
            try {
                // A missing settings string gives an empty object; invalid JSON is logged and r is
                // returned without the fields this block would have set.
                JSONObject customAppSet = settingsResponse.data.settings != null ? new JSONObject(settingsResponse.data.settings) : new JSONObject();
                r.success = settingsResponse.isSuccess();
                r.settingsData = new SettingsData(customAppSet, null);
                r.vidInfo = settingsResponse.data.vidInfo != null ? new JSONObject(settingsResponse.data.vidInfo) : new JSONObject();
            } catch (Exception e) {
                Timber.tag(TAG).w(e.toString());
            }
            return r;
        }
        return null;
    }
}
