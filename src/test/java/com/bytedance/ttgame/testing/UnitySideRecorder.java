/*
 * Records the game's end of the bridge for Robolectric tests. attach() registers a fresh recorder
 * with UNBridge, which then pushes answers and events into two lists in arrival order. Tests read
 * back the newest entry of a given name, running the paused main looper between checks so that
 * posted callbacks get delivered. Adding and searching are synchronized on the recorder. Tests
 * clear the lists before a step whose answer must be new, so that an older entry with the same
 * name is not taken for it.
 */
package com.bytedance.ttgame.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.unbridge.UNBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's end of the bridge in tests: makes bridge calls and records every answer and event.
 */
public class UnitySideRecorder implements UNBridge.UnitySide {

    /**
     * Each entry is {callName, result}, and events hold {event, data}; both are public so tests
     * can clear or scan them directly.
     */
    public final List<Object[]> answers = new ArrayList<>();
    public final List<Object[]> events = new ArrayList<>();

    /** A new recorder that hears the bridge from now on. */
    public static UnitySideRecorder attach() {
        UnitySideRecorder recorder = new UnitySideRecorder();
        UNBridge.setUnitySide(recorder);
        return recorder;
    }

    @Override
    public synchronized void onAnswer(String callName, Object result) {
        answers.add(new Object[]{callName, result});
    }

    @Override
    public synchronized void onEvent(String event, JSONObject data) {
        events.add(new Object[]{event, data});
    }

    /** Makes a bridge call with params given as JSON text, then runs the main looper. */
    public Object call(String callName, String params) {
        try {
            // Whatever UNBridge.call returns comes straight back, and answers posted to the main
            // looper are delivered by the idle() that follows.
            Object result = UNBridge.call(callName, new JSONObject(params));
            idle();
            return result;
        } catch (JSONException e) {
            // Malformed params text is a mistake in the test, so it surfaces as an unchecked
            // exception.
            throw new IllegalArgumentException(e);
        }
    }

    /** The latest answer to callName, waiting up to timeoutMs for one. */
    public Object awaitAnswer(String callName, long timeoutMs) {
        // The boolean from waitFor is ignored; on timeout the lookup below simply finds nothing
        // and gives null.
        waitFor(() -> find(answers, callName) != null, timeoutMs);
        return find(answers, callName);
    }

    /** The latest event of that name, waiting up to timeoutMs for one. */
    public JSONObject awaitEvent(String event, long timeoutMs) {
        waitFor(() -> find(events, event) != null, timeoutMs);
        // The cast holds because onEvent only records JSONObject data.
        return (JSONObject) find(events, event);
    }

    private synchronized Object find(List<Object[]> list, String name) {
        // Scans from the end so that the newest entry wins when the same name was recorded more
        // than once.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i)[0].equals(name)) {
                return list.get(i)[1];
            }
        }
        return null;
    }

    public static void idle() {
        // Robolectric's paused main looper runs no posted work by itself; this runs everything
        // queued and due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or timeoutMs pass; tells whether it holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The condition is checked once more after the deadline has passed, so a timeout of 0
        // still idles once and checks once; tests rely on this to assert that an event has not
        // arrived.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and reports the condition as not met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
