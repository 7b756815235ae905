/*
 * Checks the push module under Robolectric. It covers channel creation at init, delivery of a push
 * intent to the registered callbacks and to the game-side recorder, and the click and launch
 * reports that follow. The click list and app-log events keep entries from app start and earlier
 * tests. For that reason each test records their sizes before acting and compares against those
 * sizes afterwards.
 */
package com.bytedance.ttgame.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.sdk.module.core.internal.InitHook;
import com.bytedance.ttgame.testing.UnitySideRecorder;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.ss.android.common.lib.AppLogNewUtils;

import g.optional.push.PushNotificationHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void initFromShippedConfigCreatesTheChannelAndDisabledPushDoesNothing() {
        // The app start ran Rocket.init with the shipped config, where push is enabled.
        NotificationChannel channel = notifications.getNotificationChannel("game_push");
        // The channel already exists because app start ran init with the shipped config.
        assertEquals("Game notices", channel.getName().toString());

        // A push config that is present but not enabled creates no channel; enable is left at its
        // default here.
        SdkConfig config = new SdkConfig();
        config.pushConfig = new SdkConfig.PushConfig();
        config.pushConfig.pushChannelId = "off_push";
        config.pushConfig.pushChannelName = "Off";
        // Cast to InitHook so the test can call onInit directly with configs of its own.
        InitHook service = (InitHook) ComponentsHelper.getComponent(IPushService.class);
        service.onInit(app, config);
        // A config with no push config at all also creates no channel and does not throw.
        service.onInit(app, new SdkConfig());
        assertNull(notifications.getNotificationChannel("off_push"));

        // Only once enable is true does onInit create a channel with the configured id and name.
        config.pushConfig.enable = true;
        service.onInit(app, config);
        assertEquals("Off", notifications.getNotificationChannel("off_push").getName().toString());
    }

    @Test
    public void aPushReachesEveryCallbackAndTheGameThenTheClickIsReported() throws Exception {
        UnitySideRecorder unity = UnitySideRecorder.attach();
        List<PushInfo> received = new ArrayList<>();
        ComponentsHelper.getComponent(IPushService.class).addPushCallback(received::add);
        // Baselines taken before the push, since both recorders already hold earlier entries.
        int clicks = PushNotificationHelper.getInstance().getClicks().size();
        int launchesBefore = launchLogs().size();

        // create() runs onCreate, which reads the push URL, extra JSON, from_notification flag and
        // msg_id from this intent.
        Activity activity = Robolectric.buildActivity(IntransitActivity.class, new Intent(app, IntransitActivity.class)
                .putExtra(IntransitActivity.EXTRA_PUSH_URL, "game://mail/7")
                .putExtra("message_extra", "{\"gift\":3}")
                .putExtra("from_notification", true)
                .putExtra("msg_id", 42L)).create().get();

        // The activity finishes itself right after handing the push on.
        assertTrue(activity.isFinishing());
        assertEquals(1, received.size());
        assertEquals("game://mail/7", received.get(0).getPushUrl());
        assertEquals("{\"gift\":3}", received.get(0).getExtraPushInfo());
        // The game-side event is waited for up to 1000 ms rather than read at once.
        JSONObject event = unity.awaitEvent("onReceivedPush", 1000);
        assertEquals("game://mail/7", event.getString("pushUrl"));
        assertEquals("{\"gift\":3}", event.getString("extraPushInfo"));
        List<PushNotificationHelper.Click> reported = PushNotificationHelper.getInstance().getClicks();
        // The new click sits at index clicks, the size before this push, and carries msg_id 42.
        assertEquals(clicks + 1, reported.size());
        assertEquals(42L, reported.get(clicks).msgId);
        List<JSONObject> launches = launchLogs();
        assertEquals(launchesBefore + 1, launches.size());
        assertEquals("click_push_*", launches.get(launchesBefore).getString("launch_method"));
    }

    @Test
    public void aPushWithOnlyADataUriAndNotFromANotificationReportsNoClick() {
        List<PushInfo> received = new ArrayList<>();
        ComponentsHelper.getComponent(IPushService.class).addPushCallback(received::add);
        int clicks = PushNotificationHelper.getInstance().getClicks().size();
        int launches = launchLogs().size();

        // Only an ACTION_VIEW data URI with no extras: the URL is taken from the URI, the extra
        // info is null, and with no from_notification flag no click or launch log is written.
        Robolectric.buildActivity(IntransitActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://shop?id=5"), app, IntransitActivity.class)).create();

        assertEquals(1, received.size());
        assertEquals("game://shop?id=5", received.get(0).getPushUrl());
        assertNull(received.get(0).getExtraPushInfo());
        assertEquals(clicks, PushNotificationHelper.getInstance().getClicks().size());
        assertEquals(launches, launchLogs().size());
    }

    /**
     * Keeps only LAUNCH_LOG_EVENT payloads, in logged order, so index comparisons line up with the
     * baseline size.
     */
    private static List<JSONObject> launchLogs() {
        List<JSONObject> launches = new ArrayList<>();
        for (Pair<String, JSONObject> event : AppLogNewUtils.getEvents()) {
            if (IntransitActivity.LAUNCH_LOG_EVENT.equals(event.first)) {
                launches.add(event.second);
            }
        }
        return launches;
    }
}
