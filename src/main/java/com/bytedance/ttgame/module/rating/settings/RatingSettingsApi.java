/*
 * Declares the GET gsdk/settings/rating request; fetchSettings yields a Call whose response is a
 * SettingsResponse, and its boolean goes to the @AddCommonParam parameter.
 */
package com.bytedance.ttgame.module.rating.settings;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;

import gsdk.optional.rating.SettingsResponse;

/**
 * The GSDK server's rating settings (the channels that show the rating dialog).
 */
public interface RatingSettingsApi {

    @GET("gsdk/settings/rating")
    Call<SettingsResponse> fetchSettings(@AddCommonParam boolean addCommonParam);
}
