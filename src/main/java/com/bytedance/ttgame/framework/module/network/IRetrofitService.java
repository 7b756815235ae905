/*
 * Lets modules build a network client per server without knowing how the Retrofit instance is
 * made. Each API interface is then created from the returned instance.
 */
package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * Gives a Retrofit bound to a server's base URL, whose create(api) makes the api's calls.
 */
public interface IRetrofitService extends IService {

    Retrofit createNewRetrofit(String baseUrl);
}
