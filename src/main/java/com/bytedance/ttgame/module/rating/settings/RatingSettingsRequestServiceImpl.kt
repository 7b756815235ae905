/*
 * Fetches rating settings from the game SDK server and turns the reply into a settings Response.
 * request() builds a Retrofit client for GSDK_SERVER_URL and runs the call synchronously on the
 * calling thread. A successful body goes to constructSettingsData, which parses the payload's
 * settings and vid JSON strings into objects.
 */
package com.bytedance.ttgame.module.rating.settings

import com.bytedance.news.common.settings.api.RequestService
import com.bytedance.news.common.settings.api.Response
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import gsdk.optional.rating.SettingsResponse
import org.json.JSONObject
import timber.log.Timber

class RatingSettingsRequestServiceImpl : RequestService {
    private val TAG: String = "RatingSettingsRequestServiceImpl"
    /**
     * Returns null only when the payload is missing, which request() turns into a failed Response;
     * otherwise a Response is always returned.
     */
    private fun constructSettingsData(settingsResponse: SettingsResponse): Response? {
        if (settingsResponse.payload() == null) return null
        val response = Response()
        try {
            // A null settings string becomes an empty JSONObject, but malformed JSON throws and
            // skips the remaining assignments.
            val settingsDataJson =
                if (settingsResponse.payload()?.settingsJson() != null) JSONObject(settingsResponse.payload()?.settingsJson()) else JSONObject()
            response.success = settingsResponse.isSuccess
            response.settingsData = SettingsData(settingsDataJson, null)
            response.vidInfo =
                if (settingsResponse.payload()?.vidJson() != null) JSONObject(settingsResponse.payload()?.vidJson()) else JSONObject()
        } catch (e: Exception) {
            // The exception is only logged, so fields set before the failure stay, and the partly
            // filled Response is still returned.
            Timber.tag(TAG).w(e.toString())
        }
        return response
    }

    override fun request(): Response {
        val call: Call<SettingsResponse> =
            ServiceManager.get().getService(IRetrofitService::class.java)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(
                    RatingSettingsApi::class.java
                )
                .fetchSettings(true)
        var settingsResponse: SettingsResponse? = null
        try {
            // execute() blocks until the server answers, so this must not run on the main thread.
            settingsResponse = call.execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A transport error, an empty body, a false success flag or a missing payload yields a
        // Response with success false instead of an exception.
        return if (settingsResponse == null || !settingsResponse.isSuccess) {
            Response().also { it.success = false }
        } else constructSettingsData(settingsResponse) ?: Response().also { it.success = false }
    }

}
