/*
 * Adapter that turns the share SDK's permission request into a PermissionChecker.check call. The
 * listener's onResult serves as the Callback, so the listener gets one boolean for all
 * permissions.
 */
package g.optional.share;

import android.app.Activity;

import apm.main.ShareConfig;

/**
 * Lets the share SDK get its permissions through a PermissionChecker.
 */
public class PermissionCheckerWrapper implements ShareConfig.PermissionConfig {

    private final PermissionChecker checker;

    public PermissionCheckerWrapper(PermissionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void request(Activity activity, String[] permissions, ShareConfig.PermissionListener listener) {
        checker.check(activity, permissions, listener::onResult);
    }
}
