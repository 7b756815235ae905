/*
 * Adapter for the share SDK's TokenConfig that passes each token, with the activity as the
 * context, to ShareTokenHolder for copying to the clipboard.
 */
package g.optional.share;

import android.app.Activity;

import apm.main.ShareConfig;

/**
 * Lets the share SDK hand its share tokens to a ShareTokenHolder.
 */
public class ShareTokenWrapper implements ShareConfig.TokenConfig {

    private final ShareTokenHolder holder;

    public ShareTokenWrapper(ShareTokenHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onToken(Activity activity, String token) {
        holder.hold(activity, token);
    }
}
