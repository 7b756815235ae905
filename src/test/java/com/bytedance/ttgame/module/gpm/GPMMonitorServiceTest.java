/*
 * Drives the monitor service through one long scenario against the local test server. A
 * graphic-level request made before init fails through the cloud callback. After init, the service
 * fills a header and its requests reach the server. Scene notifications then set the crash
 * service's scene tag, and uploads go to the event log. The steps share one answer list and the
 * static server URL, so their order matters: each size check counts answers left by the steps
 * before it.
 */
package com.bytedance.ttgame.module.gpm;

import static com.bytedance.ttgame.testing.UnitySideRecorder.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.bytedance.frameworks.gpm.GPMMonitor;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.crash.CrashService;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.gpm.api.IGPMMonitorService;
import com.bytedance.ttgame.module.gpm.api.IRequestCloudCallback;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.server.GsdkServer;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class GPMMonitorServiceTest {

    @Test
    public void monitorGivesHeaderCloudLevelSceneTagsAndUploads() throws Exception {
        String base = GsdkServer.start();
        IGPMMonitorService gpm = ServiceManager.get().getService(IGPMMonitorService.class);
        // Answers are awaited with waitFor, so they may be added on a thread other than the
        // test's; a copy-on-write list lets both sides use it without locking.
        List<String> answers = new CopyOnWriteArrayList<>();
        gpm.setRequestCouldCallback(new IRequestCloudCallback() {
            @Override
            public void requestCloudSuccess(String rules) {
                answers.add(rules);
            }

            @Override
            public void requestCloudFailed(int code, String message) {
                answers.add(String.valueOf(code));
            }
        });
        // Before init the call returns -1 and reports -10010 through requestCloudFailed before it
        // returns, since the list is checked without waiting.
        assertEquals(-1, gpm.requestGraphicLevel(""));
        assertEquals(List.of("-10010"), answers);
        // Cleared so the later size checks (1, then 2, then 3) count only answers from the
        // initialised service.
        answers.clear();

        gpm.init(RuntimeEnvironment.getApplication());
        JSONObject header = new JSONObject();
        gpm.setGPMHeader(header);
        assertEquals(GPMMonitor.getCPUModel(), header.get("cpu_model"));
        assertEquals(GPMMonitor.getRAMSize(), header.get("memory_ram"));
        assertEquals(GPMMonitor.getCPUCores(), header.get("cpu_core"));
        assertEquals(GPMMonitor.getROMSize(), header.get("memory_rom"));

        // After init an empty GPU name returns 0 and adds no answer: the later list holds only the
        // 503 failure and the success.
        assertEquals(0, gpm.requestGraphicLevel(""));
        // The fail/503/ path makes the server answer with an error; the finally block restores the
        // base URL so later requests succeed even if the wait times out.
        ChannelConstants.GSDK_SERVER_URL = base + "fail/503/";
        try {
            gpm.requestGraphicLevel("Adreno (TM) 650");
            assertTrue(waitFor(() -> !answers.isEmpty(), 5000));
        } finally {
            ChannelConstants.GSDK_SERVER_URL = base;
        }
        // The same name still returns 0 at once, and the level 3 arrives later through
        // requestCloudSuccess, so the earlier failure left nothing stored.
        assertEquals(0, gpm.requestGraphicLevel("Adreno (TM) 650"));
        assertTrue(waitFor(() -> answers.size() == 2, 5000));
        assertEquals(List.of("-10011", "3"), answers);
        // An empty name now returns 3, the level kept from the last successful answer.
        assertEquals(3, gpm.requestGraphicLevel(""));
        gpm.requestGraphicLevel("Unknown GPU");
        assertTrue(waitFor(() -> answers.size() == 3, 5000));
        assertEquals("-10012", answers.get(2));

        CrashService crash = (CrashService) ServiceManager.get().getService(ICrashService.class);
        // Scene type 1 sets the tag from the JSON name, type 3 leaves it unchanged, and type 2
        // clears it to an empty string even with no name.
        GPMMonitor.notifyScene(1, "{\"name\":\"battle\"}");
        assertEquals("battle", crash.getSceneTag());
        GPMMonitor.notifyScene(3, "{\"name\":\"menu\"}");
        assertEquals("battle", crash.getSceneTag());
        GPMMonitor.notifyScene(2, "{}");
        assertEquals("", crash.getSceneTag());

        GPMMonitor.upload("{\"fps\":57}");
        // Invalid JSON adds neither an event after the game_scene one nor a second SdkMonitor log
        // line, as the two checks below show.
        GPMMonitor.upload("not json");
        List<Pair<String, JSONObject>> logs = AppLogNewUtils.getEvents();
        Pair<String, JSONObject> last = logs.get(logs.size() - 1);
        assertEquals("game_scene", last.first);
        assertEquals(57, last.second.getInt("fps"));
        List<ShadowLog.LogItem> sdkLogs = ShadowLog.getLogsForTag("SdkMonitor");
        assertEquals(1, sdkLogs.size());
        assertEquals("game_scene {\"fps\":57}", sdkLogs.get(0).msg);
    }
}
