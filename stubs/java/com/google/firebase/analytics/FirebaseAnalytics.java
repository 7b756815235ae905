// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): keeps each logged
// event in a list.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;
    private static final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Names and parameters are not checked here, while Firebase checks them against its limits
     * before sending.
     */
    public void logEvent(String name, Bundle params) {
        synchronized (FirebaseAnalytics.class) {
            events.add(new Pair<>(name, new Bundle(params)));
        }
        Log.d("FirebaseAnalytics", name + " " + params);
    }

    /** The events logged so far, oldest first. */
    public static synchronized List<Pair<String, Bundle>> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /** Names of event parameters. */
    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }
}
