/*
 * Checks every permission with checkSelfPermission before asking, so an already-granted set never
 * triggers a prompt. Otherwise the whole array goes to PermissionMediator, and the callback gets
 * one boolean covering all of them. An empty array answers true at once.
 */
package g.optional.share;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bytedance.ttgame.framework.module.util.PermissionMediator;

/**
 * Answers at once when every permission is granted; otherwise asks the user through the
 * activity, and answers when the activity hands the user's answer on (see
 * IShareService.onRequestPermissionsResult).
 */
public class PermissionChecker {

    public interface Callback {
        void onResult(boolean granted);
    }

    public void check(Activity activity, String[] permissions, Callback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            // The loop does not stop at the first denial. If any permission is missing, the full
            // array is requested, granted ones included.
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onResult(true);
            return;
        }
        PermissionMediator.requestPermissions(activity, permissions, (asked, grantResults) -> {
            // A results array shorter than the asked one, such as an empty one, counts as not
            // granted.
            boolean all = grantResults.length == asked.length;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(all);
        });
    }
}
