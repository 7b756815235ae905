// Stand-in for the network library's callback of Call.enqueue: told on the main looper.
package gsdk.main;

import com.bytedance.retrofit2.Call;

public interface Callback<T> {

    /** Any HTTP answer, successful or not. */
    void onResponse(Call<T> call, ApiResponse<T> response);

    /** The request could not be sent or its answer not read or converted. */
    void onFailure(Call<T> call, Throwable t);
}
