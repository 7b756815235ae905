// Stand-in for the settings library's SettingsListener: told the data of each settings update of
// the IndividualManager it is registered with, or null when the update failed.
package apm.main;

import com.bytedance.news.common.settings.api.SettingsData;

public interface SettingsListener {

    void onSettingsUpdate(SettingsData data);
}
