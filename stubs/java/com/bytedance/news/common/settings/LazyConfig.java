// Stand-in for the settings library's LazyConfig: gives an IndividualManager its SettingsConfig
// when the manager first needs it (obtain or updateSettings).
package com.bytedance.news.common.settings;

public interface LazyConfig {

    SettingsConfig create();
}
