// Stand-in for the AppLog analytics library: keeps each event that the SDK logs.
package com.ss.android.common.lib;

import android.util.Log;
import android.util.Pair;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AppLogNewUtils {

    private static final List<Pair<String, JSONObject>> EVENTS = new ArrayList<>();

    private AppLogNewUtils() {
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        EVENTS.add(new Pair<>(event, params));
        Log.i("AppLog", event + " " + params);
    }

    /** The events logged so far, oldest first. */
    public static synchronized List<Pair<String, JSONObject>> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
