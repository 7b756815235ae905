/*
 * Gson model of the rating settings reply. Unlike the Adjust reply model, it hands out its two
 * JSON objects re-serialized as strings through toString, so callers parse them again.
 */
package gsdk.optional.rating;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The GSDK server's answer to the rating settings request; code 0 is success. The settings and
 * vid info objects are given as JSON text.
 */
public class SettingsResponse {

    /**
     * Starts at -1, so a reply that omits code reads as failed.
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
     * Null when the reply has no data, so a caller checks both isSuccess and null before reading
     * the settings.
     */
    public Payload payload() {
        return data;
    }

    public static class Payload {

        @SerializedName("settings")
        private JsonObject settings;

        @SerializedName("vid_info")
        private JsonObject vidInfo;

        /** The settings as JSON text, or null when the answer has none. */
        public String settingsJson() {
            return settings == null ? null : settings.toString();
        }

        /** The vid info as JSON text, or null when the answer has none. */
        public String vidJson() {
            return vidInfo == null ? null : vidInfo.toString();
        }
    }
}
