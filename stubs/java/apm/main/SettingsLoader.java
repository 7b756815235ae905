// Stand-in for the settings library's SettingsLoader: the one SharedPreferences that keeps the
// last fetched app settings of every settings id, each with a revision from a running sequence
// (SettingsPrefs compares it with what a group last applied).
package apm.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsLoader {

    private static final Object LOCK = new Object();

    private final SharedPreferences prefs;

    private SettingsLoader(Context context) {
        prefs = context.getSharedPreferences("settings_loader", Context.MODE_PRIVATE);
    }

    public static SettingsLoader getInstance(Context context) {
        return new SettingsLoader(context.getApplicationContext());
    }

    /** The data last saved for the settings id, or null when there is none. */
    public SettingsData loadSettingsData(String settingsId) {
        String json = prefs.getString("data_" + settingsId, null);
        if (json == null) {
            return null;
        }
        try {
            return new SettingsData(new JSONObject(json), prefs.getString("token_" + settingsId, null));
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveSettingsData(String settingsId, SettingsData data) {
        synchronized (LOCK) {
            long revision = sequence() + 1;
            prefs.edit()
                    .putString("data_" + settingsId, String.valueOf(data.getAppSettings()))
                    .putString("token_" + settingsId, data.getToken())
                    .putLong("revision_" + settingsId, revision)
                    .putLong("sequence", revision)
                    .apply();
        }
    }

    long revision(String settingsId) {
        return prefs.getLong("revision_" + settingsId, 0);
    }

    long sequence() {
        return prefs.getLong("sequence", 0);
    }
}
