// Stand-in for the Unity game, the other end of the bridge (the README's start command). Under
// Robolectric, which creates GameApplication from the manifest as Android does, it starts an
// activity for UnityPlayer.currentActivity, starts the GSDK server stand-in on loopback, then reads
// lines "callName {json params}" from standard input, makes each bridge call and prints every
// answer ("answer callName result") and event ("event name data") as one line each.
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.ttgame.server.GsdkServer;
import com.bytedance.unbridge.UNBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnitySide {

    private static final String END = "\u0000end";
    /** How long answers may still come in after the last line. */
    private static final long DRAIN_MS = 2000;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnitySide.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        PrintStream out = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GsdkServer.start();
        UNBridge.setUnitySide(new UNBridge.UnitySide() {
            @Override
            public void onAnswer(String callName, Object result) {
                print(out, "answer " + callName + " " + result);
            }

            @Override
            public void onEvent(String event, JSONObject data) {
                print(out, "event " + event + " " + data);
            }
        });

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.put(line);
                }
            } catch (IOException | InterruptedException e) {
                print(out, "error " + e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        print(out, "ready");

        long endAt = Long.MAX_VALUE;
        while (System.currentTimeMillis() < endAt) {
            shadowOf(Looper.getMainLooper()).idle();
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line == null) {
                continue;
            }
            if (line.equals(END)) {
                endAt = System.currentTimeMillis() + DRAIN_MS;
            } else if (!line.trim().isEmpty()) {
                handle(out, line.trim());
            }
        }
    }

    private static void handle(PrintStream out, String line) {
        int space = line.indexOf(' ');
        String callName = space < 0 ? line : line.substring(0, space);
        try {
            JSONObject params = new JSONObject(space < 0 ? "{}" : line.substring(space + 1));
            UNBridge.call(callName, params);
        } catch (Exception e) {
            print(out, "error " + callName + " " + e);
        }
    }

    private static synchronized void print(PrintStream out, String line) {
        out.println(line);
        out.flush();
    }
}
