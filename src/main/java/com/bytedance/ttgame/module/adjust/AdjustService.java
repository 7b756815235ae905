/*
 * Routes the SDK's attribution and analytics calls to Adjust and Firebase. init configures and
 * starts Adjust and registers activity lifecycle callbacks. It then requests the Firebase instance
 * token as the push token, sets isInit, and tries to schedule a one-time info send. That send is
 * retried from the attribution listener and from getAdid, so it happens once attribution has a
 * non-empty adid. sendPayAnalyticsEvent scales the paid amount by a server-configured coefficient
 * and fetches the settings first when the cached value is 0.
 */
package com.bytedance.ttgame.module.adjust;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.news.common.settings.SettingsConfig;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.module.adjust.settings.AdjustSettings;
import com.bytedance.ttgame.module.adjust.settings.AdjustSettingsRequestServiceImpl;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import apm.main.SettingsListener;
import gsdk.optional.adjust.AdjustActivityCallbacks;
import gsdk.optional.adjust.AdjustInfoSender;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AdjustService implements IAdjustService {

    private static final String TAG = "AdjustService";
    /**
     * Set true only at the end of init; until then getAdid returns an empty string and
     * sendAdjustEvent does nothing.
     */
    private boolean isInit;
    /**
     * Latch that lets the delayed info send happen at most once per instance; it is set when the
     * send is scheduled, not when it runs.
     */
    private boolean hasAdjustInfoSend = false;
    /**
     * Used both as the settings manager id and as the key read from the app settings JSON.
     */
    private static final String SETTINGS_ID = "firebase_coefficient";

    @Override
    public void init(@NotNull Context context, @NotNull SdkConfig config) {
        // Debug builds report to Adjust's sandbox environment, all others to production.
        String environment = SdkCoreData.getInstance().isDebug() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig adjustConfig = new AdjustConfig(context, config.adjustToken, environment);
        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        adjustConfig.setSendInBackground(true);
        // This may fire before isInit is set; the send then does nothing, and the call at the end
        // of init covers it.
        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                GameSdkConfig.setAdid(attribution.adid);
                sendAdjustEvent();
            }
        });
        // deferred deep links are never opened automatically
        adjustConfig.setOnDeeplinkResponseListener(deeplink -> false);
        adjustConfig.setAppSecret(config.secretId, config.info1, config.info2, config.info3, config.info4);
        Adjust.onCreate(adjustConfig);
        // Each init call registers another AdjustActivityCallbacks on the application, so calling
        // init twice registers two.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());
        getFirebaseToken(context);
        // isInit must be set before the sendAdjustEvent call below, or that call would return
        // without doing anything.
        isInit = true;
        sendAdjustEvent();
    }

    @Override
    public void setPushToken(@NotNull String pushToken, @NotNull Context context) {
        Adjust.setPushToken(pushToken, context);
    }

    private void getFirebaseToken(final Context context) {
        // Asynchronous: a failed task or a null result leaves the push token unset, with nothing
        // logged.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        if (task.getResult() != null) {
                            String token = task.getResult().getToken();
                            Adjust.setPushToken(token, context);
                        }
                    }
                });
    }

    @Override
    public void appWillOpenUrl(@NotNull Uri uri, @NotNull Context context) {
        Adjust.appWillOpenUrl(uri, context);
    }

    @Override
    public void onEventWithAdjust(@Nullable String eventType, @Nullable String eventToken, @Nullable JSONObject jsonObject) {
        // Any exception here is printed, and the event is then not tracked.
        try {
            // Each JSON value is sent as its text, so {"level":"5"} and {"level":5} both send "5".
            AdjustEvent event = new AdjustEvent(eventToken);
            if (jsonObject != null) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = String.valueOf(jsonObject.get(key));
                    event.addPartnerParameter(key, value);
                }
            }
            Adjust.trackEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotNull
    @Override
    public String getAdid() {
        if (!isInit) {
            return "";
        }

        // Reading the adid also retries the one-time info send, since attribution may have arrived
        // after init.
        sendAdjustEvent();
        return Adjust.getAdid();
    }

    private void sendAdjustEvent() {
        // All four conditions must hold: initialized, attribution present, a non-empty adid, and
        // nothing sent yet.
        if (isInit && Adjust.getAttribution() != null && !TextUtils.isEmpty(Adjust.getAttribution().adid) && !hasAdjustInfoSend) {
            // The sender runs on the main thread 2000 ms later, and the flag is set now, so calls
            // during that delay do not queue a second send.
            new Handler(Looper.getMainLooper()).postDelayed(AdjustInfoSender.sender::send, 2000);
            hasAdjustInfoSend = true;
        }
    }

    @Override
    public void sendAnalyticsEvent(@NotNull final Context context, @NotNull String eventName, @NotNull Bundle bundle) {

        // An empty bundle is dropped silently; bundles from constructEventParams always hold three
        // entries, so pay events never stop here.
        if (bundle.isEmpty()) {
            return;
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public void sendPayAnalyticsEvent(@NotNull final Context context, @NotNull String eventName, final float totalAmount, @NotNull final String curreny) {

        // The manager is initialized on every call with a settings config built from this context.
        IndividualManager manager = IndividualManager.obtainManager(SETTINGS_ID);
        manager.init(() -> new SettingsConfig.Builder().context(context)
                .requestService(new AdjustSettingsRequestServiceImpl())
                .build());
        AdjustSettings adjustSettingsObtain = manager.obtain(AdjustSettings.class);
        float coefficient = adjustSettingsObtain.getFirebaseCoefficient();

        // A coefficient of 0 is read as not yet loaded: a listener is registered, a settings
        // update is requested, and the event is sent only when the settings arrive. With a cached
        // 0.5 instead, a total of 20 goes out at once with value 10.
        if (coefficient == 0) {
            FirebaseCoefficientListener listener = new FirebaseCoefficientListener() {
                @Override
                void onCoefficientLoaded(double coefficient) {
                    // Unregisters itself first so later settings updates do not resend this event.
                    IndividualManager.obtainManager(SETTINGS_ID).unregisterListener(this);
                    // The double from the settings is narrowed to float; if it is still 0, the
                    // event is sent with value 0.
                    sendAnalyticsEvent(context, eventName, constructEventParams(totalAmount, (float) coefficient, curreny));
                }

                @Override
                void onSettingsFailed() {
                    // On failure the listener is removed and this pay event is dropped.
                    IndividualManager.obtainManager(SETTINGS_ID).unregisterListener(this);
                }
            };

            IndividualManager.obtainManager(SETTINGS_ID).registerListener(listener, true);
            IndividualManager.obtainManager(SETTINGS_ID).updateSettings(true);
        } else {
            sendAnalyticsEvent(context, eventName, constructEventParams(totalAmount, coefficient, curreny));
        }
    }

    private Bundle constructEventParams(float totalAmount, float coefficient, String curreny) {
        Bundle bundle = new Bundle();
        // The reported value is the amount scaled by the coefficient, e.g. 9.99 times 0.5 gives
        // 4.995.
        bundle.putFloat(FirebaseAnalytics.Param.VALUE, totalAmount * coefficient);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, curreny);
        // Stamped when the bundle is built, so a deferred event carries the time the settings
        // arrived, not the time of payment.
        bundle.putLong("event_timestamp", System.currentTimeMillis());
        return bundle;
    }

    /**
     * Turns a raw settings update into one of two callbacks. The private constructor still allows
     * the anonymous subclass in sendPayAnalyticsEvent, because both are nested in the same outer
     * class.
     */
    abstract static class FirebaseCoefficientListener implements SettingsListener {
        private FirebaseCoefficientListener() {
        }

        @Override
        public void onSettingsUpdate(SettingsData settingsData) {
            if (settingsData == null) {
                Timber.tag(TAG).d("settingsData == null");
                onSettingsFailed();
                return;
            }

            // getDouble throws JSONException when the key is absent or not a number, and that case
            // goes to onSettingsFailed just like a null update.
            try {
                onCoefficientLoaded(
                        settingsData.getAppSettings().getDouble(SETTINGS_ID));
            } catch (JSONException exception) {
                Timber.tag(TAG).d(exception.toString());
                onSettingsFailed();
            }
        }

        abstract void onSettingsFailed();

        abstract void onCoefficientLoaded(double coefficient);
    }
}
