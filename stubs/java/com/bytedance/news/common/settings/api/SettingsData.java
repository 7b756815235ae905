// Stand-in for the settings library's SettingsData: the app settings JSON of one settings id and
// the token it came with (may be null).
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class SettingsData {

    private final JSONObject appSettings;
    private final String token;

    public SettingsData(JSONObject appSettings, String token) {
        this.appSettings = appSettings;
        this.token = token;
    }

    public JSONObject getAppSettings() {
        return appSettings;
    }

    public String getToken() {
        return token;
    }
}
