/*
 * Decides whether the running process is the app's main process by comparing the package name with
 * the current process's name. On API 28 and later that name comes straight from Application. On
 * earlier versions it is found among the running app processes by matching this process's pid.
 */
package apm.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Process facts.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    /** True when this process is the app's main one, whose name is the package name. */
    public static boolean isInMainProcess(Context context) {
        return context.getPackageName().equals(currentProcessName(context));
    }

    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Reached when the activity manager or its process list is missing, or when no entry has
        // this pid. isInMainProcess then answers false, since equals(null) is false.
        return null;
    }
}
