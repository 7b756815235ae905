/*
 * Filters the requested permissions down to the ones not yet granted and asks for only those
 * through PermissionMediator. A single callback then reports whether all ended up granted, plus
 * the denied ones the system will no longer prompt for. Before API 23 permissions are granted at
 * install, so the callback always gets true there.
 */
package com.bytedance.ttgame.unity.util

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import com.bytedance.ttgame.framework.module.util.PermissionMediator

/**
 * Runtime permission requests through the game's activity.
 */
object PermissionUtil {

    /**
     * Asks for the permissions that are not granted yet and tells the callback whether all are
     * granted, with the denied ones that the user will not be asked for again. Without an
     * activity nothing can be asked, so missing permissions count as denied.
     */
    @JvmStatic
    fun checkAndRequest(
        activity: Activity?,
        permissions: Array<String>,
        callback: (allGranted: Boolean, permanentlyDeniedPermission: List<String>) -> Unit
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback(true, emptyList())
            return
        }
        val missing = permissions.filter {
            // A null activity counts every permission as missing, so a non-empty list with no
            // activity reaches the false branch below.
            activity == null || activity.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
        // An empty permissions array also lands here and reports true.
        if (missing.isEmpty()) {
            callback(true, emptyList())
            return
        }
        if (activity == null) {
            callback(false, emptyList())
            return
        }
        // If the results array is shorter than the asked one, the permissions past its end count
        // as denied.
        PermissionMediator.requestPermissions(activity, missing.toTypedArray()) { asked, results ->
            val denied = asked.filterIndexed { i, _ ->
                i >= results.size || results[i] != PackageManager.PERMISSION_GRANTED
            }
            // A denied permission whose rationale would not be shown counts as permanently denied.
            // For example, asking for CAMERA and RECORD_AUDIO where only CAMERA is denied and no
            // rationale is due gives (false, [CAMERA]).
            callback(denied.isEmpty(), denied.filterNot { activity.shouldShowRequestPermissionRationale(it) })
        }
    }
}
