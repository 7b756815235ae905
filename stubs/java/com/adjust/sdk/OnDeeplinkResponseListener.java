// Stand-in for the Adjust SDK's deferred deep link listener (com.adjust.sdk.OnDeeplinkResponseListener).
package com.adjust.sdk;

import android.net.Uri;

public interface OnDeeplinkResponseListener {
    /** Whether Adjust should open the deferred deep link. */
    boolean launchReceivedDeeplink(Uri deeplink);
}
