/*
 * Gson model of the translation reply. Code, message and data are exposed directly, so callers
 * check code against 0 themselves; code stays -1 when the reply omits it.
 */
package gsdk.optional.translate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The GSDK server's answer to translation: one item per text, in order. Code 0 is success.
 */
public class TranslateResponse {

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

        @SerializedName("items")
        private List<Item> items;

        public List<Item> items() {
            return items;
        }
    }

    /**
     * An item pairs each text as sent, under origin_text, with its translation, under target_text,
     * so a caller can match them by content as well as by position. Either value stays null when
     * its key is absent.
     */
    public static class Item {

        @SerializedName("origin_text")
        private String originText;

        @SerializedName("target_text")
        private String targetText;

        public String originText() {
            return originText;
        }

        public String targetText() {
            return targetText;
        }
    }
}
