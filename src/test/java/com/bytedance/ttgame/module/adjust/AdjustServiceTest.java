/*
 * Robolectric tests for the Adjust service obtained through ServiceManager; the Adjust, Firebase
 * and app log classes used here expose what they received. The first test covers init, event
 * tracking, the push token, opened links and the delayed adid report. The second drives the
 * analytics path against a local server, including a failed coefficient fetch.
 */
package com.bytedance.ttgame.module.adjust;

import static com.bytedance.ttgame.testing.UnitySideRecorder.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.server.GsdkServer;
import com.bytedance.ttgame.testing.UnitySideRecorder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdjustServiceTest {

    private final IAdjustService adjust = ServiceManager.get().getService(IAdjustService.class);
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void initTracksEventsAndReportsTheAdidOnce() throws Exception {
        assertEquals("", adjust.getAdid());
        adjust.init(app, SdkCoreData.getInstance().getConfig());
        UnitySideRecorder.idle();
        assertEquals("adjust-app-token", Adjust.getConfig().getAppToken());
        String adid = Adjust.getAdid();
        assertEquals(adid, adjust.getAdid());
        assertEquals(adid, GameSdkConfig.getAdid());
        // init registers the Firebase instance token as the Adjust push token.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), Adjust.getPushToken());

        adjust.onEventWithAdjust("level", "tok1", new JSONObject("{\"level\":\"5\"}"));
        // Here level is a number, yet both events must reach Adjust as the string 5, so the
        // service converts partner values to strings.
        adjust.onEventWithAdjust("level", "tok2", new JSONObject("{\"level\":5}"));
        List<AdjustEvent> events = Adjust.getTrackedEvents();
        assertEquals(2, events.size());
        assertEquals("tok1", events.get(0).getEventToken());
        assertEquals("5", events.get(0).getPartnerParameters().get("level"));
        assertEquals("5", events.get(1).getPartnerParameters().get("level"));

        adjust.setPushToken("push-token", app);
        assertEquals("push-token", Adjust.getPushToken());
        Uri link = Uri.parse("game://open?page=shop");
        adjust.appWillOpenUrl(link, app);
        assertEquals(List.of(link), Adjust.getOpenedUrls());

        // The adid report is delayed: none has gone out yet, and one appears after two seconds of
        // main-looper time.
        assertEquals(0, adidReports(adid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, adidReports(adid));
        adjust.getAdid();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three more seconds still show one report, so calling getAdid again does not schedule
        // another.
        assertEquals(1, adidReports(adid));
    }

    @Test
    public void analyticsDropsEmptyBundlesAndScalesPurchasesByTheServerCoefficient() {
        // Starts a local server; its base URL goes into GSDK_SERVER_URL so the service fetches the
        // coefficient from it.
        String base = GsdkServer.start();
        List<SettingsData> updates = new CopyOnWriteArrayList<>();
        // Collects each settings update for firebase_coefficient, so the test can wait until the
        // failed fetch has finished.
        IndividualManager.obtainManager("firebase_coefficient").registerListener(updates::add, true);
        // A purchase whose coefficient fetch fails is lost, and a later fetch must not log it.
        ChannelConstants.GSDK_SERVER_URL = base + "fail/503/";
        try {
            adjust.sendPayAnalyticsEvent(app, "purchase", 7f, "USD");
            assertTrue(waitFor(() -> updates.size() == 1, 5000));
        } finally {
            // Restored in finally, so later requests use the working server even when the wait
            // fails.
            ChannelConstants.GSDK_SERVER_URL = base;
        }
        // The failed fetch delivers a null update.
        assertNull(updates.get(0));

        // The empty bundle is dropped, so only stage_clear and the 10 USD purchase make the count
        // of 2 below.
        adjust.sendAnalyticsEvent(app, "empty", new Bundle());
        Bundle bundle = new Bundle();
        bundle.putString("stage", "3");
        adjust.sendAnalyticsEvent(app, "stage_clear", bundle);
        adjust.sendPayAnalyticsEvent(app, "purchase", 10f, "USD");
        assertTrue(waitFor(() -> FirebaseAnalytics.getLoggedEvents().size() == 2, 5000));
        // Not waited for: the size of 3 checked right after shows this purchase is logged at once
        // now that the coefficient is known.
        adjust.sendPayAnalyticsEvent(app, "purchase", 4f, "EUR");

        List<Pair<String, Bundle>> logged = FirebaseAnalytics.getLoggedEvents();
        assertEquals(3, logged.size());
        assertEquals("3", logged.get(0).second.getString("stage"));
        // Worked numbers: 10 USD is logged as 5 and 4 EUR as 2, so the server's coefficient halves
        // the value, and the failed 7 USD purchase never appears.
        assertEquals(5f, logged.get(1).second.getFloat(FirebaseAnalytics.Param.VALUE), 0f);
        assertEquals("USD", logged.get(1).second.getString(FirebaseAnalytics.Param.CURRENCY));
        assertEquals(2f, logged.get(2).second.getFloat(FirebaseAnalytics.Param.VALUE), 0f);
        assertEquals("purchase", logged.get(2).first);
    }

    /**
     * Counts app log events named adjust_info whose adid matches, which is the event
     * AdjustInfoSender sends.
     */
    private static long adidReports(String adid) {
        return AppLogNewUtils.getEvents().stream()
                .filter(e -> e.first.equals("adjust_info") && adid.equals(e.second.optString("adid")))
                .count();
    }
}
