package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge module: its UNBridgeMethod methods answer the game's calls.
 */
public interface BaseModule {

    Gson GSON = new Gson();

    /** Puts a value into an answer; a value that JSON cannot hold is left out and logged. */
    static void add(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            SdkLog.e("SdkInteraction", "json put failed, key: " + key + ", " + e);
        }
    }
}
