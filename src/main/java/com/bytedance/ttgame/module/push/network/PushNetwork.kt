/*
 * Retrofit interface for generic push HTTP calls. Each method receives its target URL at call time
 * through @Url and returns the raw response body as a String.
 */
package com.bytedance.ttgame.module.push.network

import apm.main.HttpHeaderItem
import apm.main.PostBody
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url

interface PushNetwork {

    @GET
    fun doGet(
        @AddCommonParam addCommonPara: Boolean?,
        @Url relativePath: String?,
        @HeaderList headerList:List<HttpHeaderItem>?
    ): Call<String>
    
    @POST
    fun doPost(
        @Url url:String?,
        @HeaderList header:List<HttpHeaderItem>?,
        @Body body: PostBody?
    ): Call<String>

    /**
     * This overload sends the map as form-encoded fields, while the one above sends a PostBody as
     * the request body.
     */
    @FormUrlEncoded
    @POST
    fun doPost(
         @Url url:String?,
         @HeaderList header:List<HttpHeaderItem>?,
         @FieldMap map:Map<String,String>?
    ):Call<String>
}
