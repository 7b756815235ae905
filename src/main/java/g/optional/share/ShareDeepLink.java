/*
 * Passes the application, plus the scheme and hosts from the deep link config, to DeepLinkApi.init
 * in one call. The class holds no state and cannot be instantiated.
 */
package g.optional.share;

import android.app.Application;

import com.bytedance.ttgame.module.share.api.depend.ITTShareDeepLinkConfig;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

/**
 * Sets the deep link SDK up with the game's share links.
 */
public final class ShareDeepLink {

    private ShareDeepLink() {
    }

    public static void init(Application application, ITTShareDeepLinkConfig config) {
        DeepLinkApi.init(application, config.getScheme(), config.getHosts());
    }
}
