/*
 * Retrofit declaration of one GET request, whose response is parsed into AdjustSettingsResponse.
 */
package com.bytedance.ttgame.module.adjust.settings;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;

import g.optional.adjust.AdjustSettingsResponse;

/**
 * The GSDK server's Adjust settings (the Firebase coefficient).
 */
public interface AdjustSettingsApi {

    /**
     * The path is relative, so it is resolved against the base URL of the Retrofit that creates
     * this API.
     */
    @GET("gsdk/settings/adjust")
    Call<AdjustSettingsResponse> fetchSettings(@AddCommonParam boolean addCommonParam);
}
