/*
 * Implements the translate service by sending text lists to the SDK server and reporting results
 * through callbacks. Each public method turns the list into a JSON array string, builds a Retrofit
 * client for GSDK_SERVER_URL, reads the target language from the engine service and enqueues the
 * call asynchronously. The nested listeners map the reply to one callback outcome. Success needs
 * both HTTP success and a body code of 0. Otherwise the body's code and message are passed on if a
 * body exists, else the no-argument onFail is called.
 */
package com.bytedance.ttgame.module.translate

import android.support.annotation.NonNull
import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.core.ISdkEngineService
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback
import com.bytedance.ttgame.module.translate.api.ITranslateService
import com.bytedance.ttgame.module.translate.api.TranslateCallback
import com.bytedance.ttgame.module.translate.api.TranslateModel
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import gsdk.main.ApiResponse
import gsdk.main.Callback
import gsdk.optional.translate.DetectTranslateResponse
import gsdk.optional.translate.TranslateResponse
import org.json.JSONArray

class TranslateService : ITranslateService {

    /**
     * Adapts the detection reply into one DetectTranslateCallback outcome, with one flag per
     * checked text.
     */
    class DetectTranslateListener(private val callback: DetectTranslateCallback) : Callback<DetectTranslateResponse> {
        override fun onResponse(call: Call<DetectTranslateResponse>?, response: ApiResponse<DetectTranslateResponse>?) {
            if (response != null && response.isSuccessful && response.body().code() == 0) {
                val translateData = response.body().data()
                // A null data or results field ends as an empty success list, not a failure.
                val translateResultList = translateData?.results()
                // the server's flags are negated to tell which texts need translation
                val needTranslateResultList = translateResultList?.map { !it } ?: emptyList()
                callback.onSuccess(needTranslateResultList)
            } else if (response != null && response.body() != null) {
                // A reply with a body but a nonzero code or HTTP error passes the server's code
                // and message.
                callback.onFail(response.body().code(), response.body().message())
            } else {
                callback.onFail()
            }
        }

        /**
         * Network or conversion failures carry no code, so the bare onFail is used.
         */
        override fun onFailure(call: Call<DetectTranslateResponse>?, e: Throwable?) {
            callback.onFail()
        }
    }

    class TranslateListener(private val callback: TranslateCallback) : Callback<TranslateResponse> {
        override fun onResponse(call: Call<TranslateResponse>?, response: ApiResponse<TranslateResponse>?) {
            if (response != null && response.isSuccessful && response.body().code() == 0) {
                val translateData = response.body().data()
                val translateResultList = translateData?.items()
                // Each server item becomes one TranslateModel; null data or items give an empty
                // list.
                val translateModelList = translateResultList?.map { TranslateModel(it.originText(), it.targetText()) } ?: emptyList()
                callback.onSuccess(translateModelList)
            } else if (response != null && response.body() != null) {
                callback.onFail(response.body().code(), response.body().message())
            } else {
                callback.onFail()
            }
        }

        override fun onFailure(call: Call<TranslateResponse>?, t: Throwable?) {
            callback.onFail()
        }
    }

    override fun needTranslate(originTexts: MutableList<String>, callback: DetectTranslateCallback) {
        // Empty input succeeds at once with an empty list and sends no request.
        if (originTexts.isNullOrEmpty()) {
            callback.onSuccess(emptyList())
            return
        }
        // A list such as [hi, hola] is sent as the single string ["hi","hola"] in the texts field.
        val jsonArray = JSONArray(originTexts)
        val translateAPI = ServiceManager.get().getService(IRetrofitService::class.java)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(TranslateAPI::class.java)
        val target_lang = ServiceManager.get().getService(ISdkEngineService::class.java).getLanguage()
        translateAPI.detectTranslate(jsonArray.toString(), target_lang).enqueue(DetectTranslateListener(callback))
    }

    override fun translate(@NonNull originTexts: MutableList<String>, @NonNull callback: TranslateCallback) {
        if (originTexts.isNullOrEmpty()) {
            callback.onSuccess(emptyList())
            return
        }
        val jsonArray = JSONArray(originTexts)
        val translateAPI = ServiceManager.get().getService(IRetrofitService::class.java)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(TranslateAPI::class.java)
        val target_lang = ServiceManager.get().getService(ISdkEngineService::class.java).getLanguage()
        // Only targetLang is named, so origin_lang is sent empty.
        translateAPI.translate(jsonArray.toString(), targetLang = target_lang).enqueue(TranslateListener(callback))
    }
}
