// Stand-in for the settings library's Response: what a RequestService fetched. Only a response
// with success true and settingsData set counts as data.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class Response {

    public boolean success;
    public SettingsData settingsData;
    public JSONObject vidInfo;
}
