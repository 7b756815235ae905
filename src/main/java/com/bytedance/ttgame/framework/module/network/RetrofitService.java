/*
 * Nothing is cached, so two calls with the same base URL give two separate Retrofit instances.
 */
package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Retrofit;

/**
 * Each call gives a new Retrofit for the given base URL.
 */
public class RetrofitService implements IRetrofitService {

    @Override
    public Retrofit createNewRetrofit(String baseUrl) {
        return new Retrofit(baseUrl);
    }
}
