/*
 * Declares the settings group with a single string item, ratingChannel, kept under the
 * gsdk_rating_channel key; the annotations and constants give its group, key and description, and
 * RatingSettings$$Impl reads and writes that same key.
 */
package com.bytedance.ttgame.module.rating.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;

import apm.main.SettingsItem;
import apm.main.SettingsGroup;

@SettingsGroup(
    group = "Gsdk_rating",
    key = "gsdk_rating_channel"
)
public interface RatingSettings extends ISettings {
    String DESC = "国内好评弹窗需要显示的渠道";
    String KEY = "gsdk_rating_channel";
    String OWNER = "alex.lee";

    @SettingsItem(
        key = "gsdk_rating_channel",
        owner = "alex.lee",
        desc = "国内好评弹窗需要显示的渠道"
    )
    String ratingChannel();
}
