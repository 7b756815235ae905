/*
 * Static wrappers that pass a tag and message straight to android.util.Log at the matching level,
 * from verbose to error. The private constructor keeps the class from being instantiated.
 */
package com.bytedance.ttgame.unity.plugin;

import android.util.Log;

/**
 * The plug-in's log, written to Android's log.
 */
public final class SdkLog {

    private SdkLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
