/*
 * Declares the two form-encoded POST endpoints for language detection and text translation.
 */
package com.bytedance.ttgame.module.translate

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import gsdk.optional.translate.DetectTranslateResponse
import gsdk.optional.translate.TranslateResponse

interface TranslateAPI {

    @FormUrlEncoded
    @POST("gsdk/text/lang_detect")
    fun detectTranslate(@Field("texts") originText: String, @Field("target_lang") targetLang: String): Call<DetectTranslateResponse>

    /**
     * origin_lang defaults to an empty string, so callers that omit it must pass targetLang by
     * name.
     */
    @FormUrlEncoded
    @POST("gsdk/text/translation")
    fun translate(@Field("origin_text") originText: String, @Field("origin_lang") originLang: String = "", @Field("target_lang") targetLang: String): Call<TranslateResponse>
}
