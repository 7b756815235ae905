/*
 * Converts any object to an org.json value in two steps: it serializes the object with one shared
 * Gson instance, then parses that text back with JSONTokener. Callers therefore get a JSONObject,
 * JSONArray, String, number, Boolean or JSONObject.NULL.
 */
package com.bytedance.ttgame.unity.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns objects into org.json values for the bridge.
 */
public final class JsonMapper {

    /**
     * Gson instances are thread-safe, so this one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private JsonMapper() {
    }

    /**
     * The object as Gson writes it, read back as a JSONObject, JSONArray or plain value;
     * JSONObject.NULL for null or for output that org.json cannot read.
     */
    public static Object toJson(Object object) {
        if (object == null) {
            return JSONObject.NULL;
        }
        try {
            // A plain string comes back as a String, since Gson writes it as a quoted JSON string;
            // for example, a comes back as a.
            return new JSONTokener(GSON.toJson(object)).nextValue();
        } catch (JSONException e) {
            return JSONObject.NULL;
        }
    }
}
