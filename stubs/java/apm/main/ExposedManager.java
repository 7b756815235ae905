// Stand-in for the settings library's ExposedManager: tells the settings implementations the
// storage mode. This replacement keeps the app settings of every settings id in one
// SharedPreferences (SettingsLoader's), so it is always in one-SP mode.
package apm.main;

import android.content.Context;

public final class ExposedManager {

    private static final ExposedManager INSTANCE = new ExposedManager();

    private ExposedManager() {
    }

    public static ExposedManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isUseOneSpForAppSettings() {
        return true;
    }
}
