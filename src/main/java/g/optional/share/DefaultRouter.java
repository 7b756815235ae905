/*
 * Router that starts the share SDK's intents with startActivityForResult on the given activity. It
 * passes the SDK's request code through unchanged, so the SDK can match the result.
 */
package g.optional.share;

import android.app.Activity;
import android.content.Intent;

import apm.main.ShareConfig;

/**
 * Opens the share SDK's screens on the sharing activity, so that their outcome comes back to
 * that activity's onActivityResult.
 */
public class DefaultRouter implements ShareConfig.Router {

    @Override
    public void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
