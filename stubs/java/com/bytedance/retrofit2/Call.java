// Stand-in for the retrofit2 network library's Call: one HTTP request built by Retrofit.create's
// proxy, run either on the calling thread (execute) or on a worker thread (enqueue).
package com.bytedance.retrofit2;

import gsdk.main.ApiResponse;
import gsdk.main.Callback;

public interface Call<T> {

    /** Sends the request on the calling thread; throws on a network or conversion failure. */
    ApiResponse<T> execute() throws Exception;

    /**
     * Sends the request on a worker thread; the callback then runs on the main looper, with
     * onResponse for any HTTP answer and onFailure for a network or conversion failure.
     */
    void enqueue(Callback<T> callback);
}
