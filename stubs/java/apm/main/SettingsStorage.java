// Stand-in for the settings library's SettingsStorage: the values of one settings group, kept in a
// SharedPreferences of the group's name; puts are saved by apply().
package apm.main;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStorage {

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SettingsStorage(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public synchronized void putFloat(String key, float value) {
        edit().putFloat(key, value);
    }

    public synchronized void putInt(String key, int value) {
        edit().putInt(key, value);
    }

    public synchronized void putString(String key, String value) {
        edit().putString(key, value);
    }

    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
