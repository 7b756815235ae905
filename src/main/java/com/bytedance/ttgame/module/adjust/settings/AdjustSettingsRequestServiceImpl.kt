/*
 * Fetches Adjust settings from the GSDK server and converts the reply into a settings-library
 * Response. request() builds a new Retrofit instance for the server URL and runs the call
 * synchronously on the calling thread. It passes a body marked as successful to
 * constructSettingsData, which copies the payload's settings and vidInfo into JSON objects. A
 * network exception, a null body, an unsuccessful flag or a missing payload each produce a
 * Response with success set to false.
 */
package com.bytedance.ttgame.module.adjust.settings

import com.bytedance.news.common.settings.api.RequestService
import com.bytedance.news.common.settings.api.Response
import com.bytedance.news.common.settings.api.SettingsData
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import g.optional.adjust.AdjustSettingsResponse
import org.json.JSONException
import org.json.JSONObject

class AdjustSettingsRequestServiceImpl : RequestService {
    override fun request(): Response {
        val retrofit = ServiceManager.get().getService(IRetrofitService::class.java)
        // A new Retrofit instance is created for the GSDK server URL on every request, and the API
        // proxy is built from it.
        val adjustSettingsApi = retrofit.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(AdjustSettingsApi::class.java)
        val call = adjustSettingsApi.fetchSettings(true)

        var settingsResponse: AdjustSettingsResponse? = null
        try {
            // execute() blocks until the reply arrives, so request() must not run on the main
            // thread. Any exception is printed and leaves settingsResponse null, which falls into
            // the failure branch below.
            settingsResponse = call.execute().body()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var response: Response
        // Only a non-null body flagged as success, with a payload, is converted. Anything else
        // yields success=false with no settings data.
        if (settingsResponse != null && settingsResponse.isSuccess) {
            // constructSettingsData returns null only when the payload is missing; that case is
            // turned into a failed Response here.
            response = constructSettingsData(settingsResponse) ?: Response().also { it.success = false }
        } else {
            response = Response()
            response.success = false
        }
        return response
    }

    private fun constructSettingsData(settingsResponse: AdjustSettingsResponse): Response? {
        if (settingsResponse.payload() == null) {
            return null
        }
        val response = Response()
        try {
            val settingsContent: JSONObject
            if (settingsResponse.payload()?.settings() != null) {
                // The settings object is reparsed from its string form. A missing settings object
                // becomes an empty JSONObject rather than a failure.
                settingsContent = JSONObject(settingsResponse.payload()?.settings().toString())
            } else {
                settingsContent = JSONObject()
            }
            // The caller only reaches here after checking isSuccess, so this always copies true.
            response.success = settingsResponse.isSuccess
            response.settingsData = SettingsData(settingsContent, null)
            response.vidInfo = if (settingsResponse.payload()?.vidInfo() != null) JSONObject(settingsResponse.payload()?.vidInfo().toString()) else JSONObject()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return response
    }
}
