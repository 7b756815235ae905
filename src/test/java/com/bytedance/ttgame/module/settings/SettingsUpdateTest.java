/*
 * Tests a settings manager backed by the request service given in setUp, against the local server.
 * A forced update stores the served value and passes it to listeners. A failed HTTP request passes
 * null. A 200 answer without a payload counts as failure for both request services. forcedUpdate
 * registers a recording listener, forces the update and waits for the first notification, always
 * unregistering afterwards.
 */
package com.bytedance.ttgame.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.news.common.settings.IndividualManager;
import com.bytedance.news.common.settings.SettingsConfig;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.ttgame.module.adjust.settings.AdjustSettings;
import com.bytedance.ttgame.module.adjust.settings.AdjustSettingsRequestServiceImpl;
import com.bytedance.ttgame.module.rating.settings.RatingSettingsRequestServiceImpl;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.server.GsdkServer;
import com.bytedance.ttgame.testing.FixedAnswerServer;
import com.bytedance.ttgame.testing.UnitySideRecorder;

import apm.main.SettingsListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {

    private final List<SettingsData> heard = new ArrayList<>();
    private final SettingsListener listener = heard::add;
    private IndividualManager manager;

    @Before
    public void setUp() {
        GsdkServer.start();
        manager = IndividualManager.obtainManager("firebase_coefficient");
        // The config is supplied lazily, building it with the application context and the request
        // service.
        manager.init(() -> new SettingsConfig.Builder().context(RuntimeEnvironment.getApplication())
                .requestService(new AdjustSettingsRequestServiceImpl()).build());
    }

    private SettingsData forcedUpdate() {
        // Only the first data heard is returned; the wait gives up after 5000 ms and fails the
        // test.
        manager.registerListener(listener, true);
        try {
            manager.updateSettings(true);
            assertTrue(UnitySideRecorder.waitFor(() -> !heard.isEmpty(), 5000));
            return heard.get(0);
        } finally {
            // In finally so a failed wait never leaves this test's listener on a manager that is
            // obtained by name.
            manager.unregisterListener(listener);
        }
    }

    @Test
    public void forcedUpdateStoresTheServerValueAndTellsListeners() throws Exception {
        // The served 0.5 is checked both in the raw app settings and through the typed settings,
        // within small tolerances.
        assertEquals(0.5, forcedUpdate().getAppSettings().getDouble("firebase_coefficient"), 1e-9);
        assertEquals(0.5f, manager.obtain(AdjustSettings.class).getFirebaseCoefficient(), 1e-6f);
    }

    @Test
    public void failedRequestGivesListenersNull() {
        String base = ChannelConstants.GSDK_SERVER_URL;
        // The fail/503/ path makes the request fail, and listeners then receive null.
        ChannelConstants.GSDK_SERVER_URL = base + "fail/503/";
        try {
            assertNull(forcedUpdate());
        } finally {
            ChannelConstants.GSDK_SERVER_URL = base;
        }
    }

    @Test
    public void successWithoutPayloadIsAFailedResponse() throws Exception {
        String base = ChannelConstants.GSDK_SERVER_URL;
        // The server answers 200 with code 0 but no data; try-with-resources closes it and finally
        // restores the URL.
        try (FixedAnswerServer server = new FixedAnswerServer(200, "{\"code\":0,\"message\":\"success\"}")) {
            ChannelConstants.GSDK_SERVER_URL = server.url();
            assertFalse(new AdjustSettingsRequestServiceImpl().request().success);
            assertFalse(new RatingSettingsRequestServiceImpl().request().success);
        } finally {
            ChannelConstants.GSDK_SERVER_URL = base;
        }
    }
}
