// Stand-in for the settings library's ISettings: a settings interface whose generated
// <Name>$$Impl applies new data (or, with null, reloads the locally kept data as it sees fit).
package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.SettingsData;

public interface ISettings {

    void updateSettings(SettingsData data);
}
