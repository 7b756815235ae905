/*
 * Gson model of the detection reply. Code, message and data are exposed as they are, so callers
 * compare code to 0 themselves; for two texts, results might read [true, false]. Missing keys
 * leave code at -1 and data or results null.
 */
package gsdk.optional.translate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The GSDK server's answer to language detection: for each text, in order, whether it is already
 * in the target language. Code 0 is success.
 */
public class DetectTranslateResponse {

    @SerializedName("code")
    private int code = -1;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Data data;

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Data data() {
        return data;
    }

    public static class Data {

        @SerializedName("results")
        private List<Boolean> results;

        public List<Boolean> results() {
            return results;
        }
    }
}
