// Stand-in for the Adjust SDK (com.adjust.sdk.Adjust): keeps the config, the push token, the opened
// links and the tracked events; makes up the device id and hands the attribution to the listener.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class Adjust {

    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static String pushToken;
    private static boolean resumed;
    private static final List<Uri> openedUrls = new ArrayList<>();
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    private Adjust() {
    }

    /** Starts the SDK; the attribution (with a new device id) reaches the listener on the main thread. */
    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        AdjustAttribution result = new AdjustAttribution();
        // Unlike the real Adjust SDK, which gets the adid from its servers, this stub makes a
        // random one at once, so getAdid has it right after onCreate.
        result.adid = UUID.randomUUID().toString().replace("-", "");
        attribution = result;
        Log.d(TAG, "started with token " + adjustConfig.getAppToken() + " in " + adjustConfig.getEnvironment());
        OnAttributionChangedListener listener = adjustConfig.getOnAttributionChangedListener();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionChanged(result));
        }
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        // Only kept and logged here; the real SDK sends the event to Adjust's servers.
        trackedEvents.add(event);
        Log.d(TAG, "event " + event.getEventToken() + " " + event.getPartnerParameters() + (resumed ? "" : " (in background)"));
    }

    public static synchronized void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static synchronized void appWillOpenUrl(Uri url, Context context) {
        openedUrls.add(url);
    }

    /** The device id, null before onCreate. */
    public static synchronized String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    /** The config of the latest onCreate. */
    public static synchronized AdjustConfig getConfig() {
        return config;
    }

    public static synchronized AdjustAttribution getAttribution() {
        return attribution;
    }

    public static synchronized String getPushToken() {
        return pushToken;
    }

    public static synchronized List<Uri> getOpenedUrls() {
        return new ArrayList<>(openedUrls);
    }

    /** The events tracked so far, oldest first. */
    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }
}
