// Stand-in for the network library's response: the HTTP status and the body converted to the
// call's type (null when the answer had no body that converts).
package gsdk.main;

public class ApiResponse<T> {

    private final int code;
    private final T body;

    public ApiResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    /** True for an HTTP status from 200 to 299. */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }
}
