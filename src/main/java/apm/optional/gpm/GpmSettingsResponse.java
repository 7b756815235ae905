/*
 * Gson model of the settings reply: a code, a message, and a data block whose settings and
 * vid_info maps keep the JSON values as loose objects. The code starts at -1, so a reply with no
 * code field is never a success.
 */
package apm.optional.gpm;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The GSDK server's answer to the GPM settings request; code 0 is success.
 */
public class GpmSettingsResponse {

    @SerializedName("code")
    private int code = -1;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    public Data data;

    public boolean isSuccess() {
        return code == 0;
    }

    public static class Data {

        @SerializedName("settings")
        public Map<String, Object> settings;

        @SerializedName("vid_info")
        public Map<String, Object> vidInfo;
    }
}
