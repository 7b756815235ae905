/*
 * Retrofit declaration of a form-encoded POST. The three models travel as form fields, and the
 * reply is parsed into GpmSettingsResponse, whose code tells whether the request succeeded.
 */
package com.bytedance.ttgame.module.gpm.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import apm.optional.gpm.GpmSettingsResponse;

/**
 * The GSDK server's GPM settings: the graphic level for the posted device, CPU and GPU models. A
 * null model is not sent.
 */
public interface GPMSettingsApi {

    /**
     * The path is resolved against the base URL given to IRetrofitService.createNewRetrofit when
     * the client was built.
     */
    @FormUrlEncoded
    @POST("gsdk/settings/gpm")
    Call<GpmSettingsResponse> fetchSettings(@AddCommonParam boolean addCommonParam,
                                            @Field("device_model") String deviceModel,
                                            @Field("device_core_model") String cpuModel,
                                            @Field("device_gpu_model") String gpuModel);
}
