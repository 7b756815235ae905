/*
 * Tests the media upload module. uploadImage emits progress events and then a completion event
 * carrying the task id. The completion's message is an image id that fetchImageUrl turns into a
 * file URL, and reading that file must give back the uploaded bytes. upload() waits only for
 * completion and leaves the progress events in unity.events for the test to inspect, while fetch()
 * clears old answers before it waits.
 */
package com.bytedance.ttgame.unity.optional;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.bytedance.ttgame.testing.UnitySideRecorder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MediaUploadModuleTest {

    private UnitySideRecorder unity;

    @Before
    public void register() {
        unity = UnitySideRecorder.attach();
        unity.call("registerMediaUpload", "{}");
    }

    private JSONObject upload(String params) {
        unity.call("uploadImage", params);
        return unity.awaitEvent("imageUploadCompletion", 5000);
    }

    private JSONObject fetch(String taskId, String imageUuid) {
        unity.answers.clear();
        // The task id passed here is echoed in the answer, so it need not match the upload's own
        // id.
        unity.call("fetchImageUrl", "{\"taskId\":\"" + taskId + "\",\"imageUuid\":\"" + imageUuid + "\"}");
        return (JSONObject) unity.awaitAnswer("fetchImageUrl", 2000);
    }

    @Test
    public void uploadReportsProgressThenIdWhoseUrlGivesTheImage() throws Exception {
        byte[] image = new byte[50_000];
        // A fixed seed gives the same content on every run, and random bytes are unlikely to match
        // a wrong file by accident.
        new Random(7).nextBytes(image);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Files.write(file.toPath(), image);

        JSONObject done = upload("{\"filePath\":\"" + file + "\",\"imageToken\":\"tok\",\"taskId\":\"t1\"}");
        assertEquals(done.toString(), 0, done.getInt("code"));
        assertEquals("t1", done.getString("taskId"));
        // A successful upload here carries no reviewResult field.
        assertFalse(done.has("reviewResult"));
        long last = -1;
        // Progress values must rise strictly across the events and end at exactly 100.
        for (Object[] event : unity.events) {
            if (event[0].equals("imageUploadProgress")) {
                JSONObject progress = (JSONObject) event[1];
                assertEquals("t1", progress.getString("taskId"));
                assertTrue(progress.getLong("progress") > last);
                last = progress.getLong("progress");
            }
        }
        assertEquals(100, last);

        // A different taskId shows that the fetch answer carries its own task, not the upload's.
        JSONObject fetched = fetch("t2", done.getString("message"));
        assertEquals(0, fetched.getInt("code"));
        assertEquals("t2", fetched.getString("taskId"));
        Uri url = Uri.parse(fetched.getString("url"));
        assertEquals("file", url.getScheme());
        // The URL's path is read as a local file and must equal the uploaded bytes.
        assertArrayEquals(image, Files.readAllBytes(new File(url.getPath()).toPath()));
    }

    @Test
    public void missingFileAndUnknownIdFail() throws Exception {
        // Without filePath the upload fails with -2001 but still echoes the taskId.
        JSONObject done = upload("{\"taskId\":\"t3\"}");
        assertEquals(-2001, done.getInt("code"));
        assertEquals("t3", done.getString("taskId"));

        // An unknown image id gives -2003 and no url field.
        JSONObject fetched = fetch("t4", "no-such-image");
        assertEquals(-2003, fetched.getInt("code"));
        assertFalse(fetched.has("url"));
    }
}
