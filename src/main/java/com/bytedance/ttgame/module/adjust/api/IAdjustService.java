/*
 * Contract of the attribution and analytics module. init takes the SDK config; push tokens, deep
 * links and events are then passed on. Firebase events take a Context and a Bundle, while Adjust
 * events take an event type, an event token and a JSON object, all of which may be null.
 */
package com.bytedance.ttgame.module.adjust.api;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.IService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Attribution through Adjust and analytics through Firebase.
 */
public interface IAdjustService extends IService {

    /** Starts Adjust with the config's app token and secret. */
    void init(@NotNull Context context, @NotNull SdkConfig config);

    /**
     * Hands a push token to the service together with a Context; both arguments are marked not
     * null.
     */
    void setPushToken(@NotNull String pushToken, @NotNull Context context);

    /** Hands a deep link that opened the app to Adjust. */
    void appWillOpenUrl(@NotNull Uri uri, @NotNull Context context);

    /** Tracks an Adjust event; the JSON values become its partner parameters. */
    void onEventWithAdjust(@Nullable String eventType, @Nullable String eventToken, @Nullable JSONObject jsonObject);

    /** The Adjust device id, or "" before init. */
    @NotNull
    String getAdid();

    /** Logs a Firebase analytics event. */
    void sendAnalyticsEvent(@NotNull Context context, @NotNull String eventName, @NotNull Bundle bundle);

    /** Logs a purchase as a Firebase analytics event, its amount scaled by the server's coefficient. */
    void sendPayAnalyticsEvent(@NotNull Context context, @NotNull String eventName, float totalAmount, @NotNull String curreny);
}
