// Stand-in for the settings library's SettingsPrefs: per settings group, the implementation
// version, the token and loader revision of the data last applied, and the one-SP loaded mark.
package apm.main;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsPrefs {

    private final Context context;
    private final SharedPreferences prefs;

    private SettingsPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("settings_prefs", Context.MODE_PRIVATE);
    }

    public static SettingsPrefs getInstance(Context context) {
        return new SettingsPrefs(context.getApplicationContext());
    }

    public int getVersion(String group) {
        return prefs.getInt("version_" + group, 0);
    }

    public void setVersion(String group, int version) {
        prefs.edit().putInt("version_" + group, version).apply();
    }

    /** True when SettingsLoader holds data for the settings id newer than the group last applied. */
    public boolean isOutdated(String group, String settingsId) {
        return SettingsLoader.getInstance(context).revision(settingsId) > prefs.getLong("applied_" + group, 0);
    }

    public boolean isOneSpLoaded(String group) {
        return prefs.getBoolean("one_sp_loaded_" + group, false);
    }

    public void markOneSpLoaded(String group) {
        prefs.edit().putBoolean("one_sp_loaded_" + group, true).apply();
    }

    /** Records that the group has applied the loader's latest data, which came with this token. */
    public void setToken(String group, String token) {
        prefs.edit()
                .putString("token_" + group, token)
                .putLong("applied_" + group, SettingsLoader.getInstance(context).sequence())
                .apply();
    }
}
