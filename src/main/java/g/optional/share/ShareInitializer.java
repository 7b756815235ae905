/*
 * Stores the config in a volatile static field, so a share started on any thread sees it once it
 * is set. isInitialized only tests that field for non-null, and init keeps only the config.
 */
package g.optional.share;

import android.app.Application;

import apm.main.ShareConfig;

/**
 * Keeps the share config once the share SDK is set up; shares that the SDK module starts itself
 * (see BehindShare) need it.
 */
public final class ShareInitializer {

    private static volatile ShareConfig config;

    private ShareInitializer() {
    }

    public static void init(Application application, ShareConfig shareConfig) {
        config = shareConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }
}
