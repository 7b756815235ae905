/*
 * Gson model of the server's reply to the settings request: a numeric code, a message, and a data
 * payload carrying two raw JSON objects that callers read as they are.
 */
package g.optional.adjust;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The GSDK server's answer to the Adjust settings request; code 0 is success.
 */
public class AdjustSettingsResponse {

    /**
     * Starts at -1, and Gson keeps that initializer when the key is absent, so a reply without a
     * code is not taken for success.
     */
    @SerializedName("code")
    private int code = -1;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Payload data;

    public boolean isSuccess() {
        return code == 0;
    }

    /**
     * Null when the reply had no data field.
     */
    public Payload payload() {
        return data;
    }

    public static class Payload {

        @SerializedName("settings")
        private JsonObject settings;

        @SerializedName("vid_info")
        private JsonObject vidInfo;

        public JsonObject settings() {
            return settings;
        }

        public JsonObject vidInfo() {
            return vidInfo;
        }
    }
}
