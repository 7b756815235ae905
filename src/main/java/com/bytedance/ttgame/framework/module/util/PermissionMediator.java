/*
 * Pairs each permission request with its callback through a request code. requestPermissions takes
 * the next code from a static counter, stores the callback under it and asks the activity. The
 * activity must forward its permission result to dispatchPermissionResult, which removes the
 * callback under the class lock and calls it outside that lock.
 */
package com.bytedance.ttgame.framework.module.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions through an activity and hands the answer, which the activity
 * passes on through dispatchPermissionResult, to the one who asked.
 */
public final class PermissionMediator {

    /** Hears the answer to one permission request. */
    public interface PermissionCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private static final int FIRST_REQUEST_CODE = 0x5000;
    private static final Map<Integer, PermissionCallback> PENDING = new HashMap<>();
    /**
     * Counts up from FIRST_REQUEST_CODE, so the first request gets that code and the second gets
     * that code plus one.
     */
    private static int nextRequestCode = FIRST_REQUEST_CODE;

    private PermissionMediator() {
    }

    public static synchronized void requestPermissions(Activity activity, String[] permissions,
                                                       PermissionCallback callback) {
        int requestCode = nextRequestCode++;
        PENDING.put(requestCode, callback);
        activity.requestPermissions(permissions, requestCode);
    }

    /** Hands an activity's permission answer to the request that has that code, if any. */
    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults) {
        PermissionCallback callback;
        synchronized (PermissionMediator.class) {
            // Removing the callback, not just reading it, means a second answer with the same code
            // reaches no one. Codes not issued here find nothing and are ignored.
            callback = PENDING.remove(requestCode);
        }
        if (callback != null) {
            callback.onResult(permissions, grantResults);
        }
    }
}
