/*
 * Supplies a SettingsConfig bound to the given activity and to RatingSettingsRequestServiceImpl,
 * so the rating settings manager fetches its data through that request service.
 */
package com.bytedance.ttgame.module.rating

import android.app.Activity
import com.bytedance.news.common.settings.LazyConfig
import com.bytedance.news.common.settings.SettingsConfig
import com.bytedance.ttgame.module.rating.settings.RatingSettingsRequestServiceImpl

internal class ActivityLazyConfig(private val activity: Activity) : LazyConfig {

    /**
     * A new request service and builder are created on each call, and the activity is kept as the
     * context.
     */
    override fun create(): SettingsConfig? {
        val settingsConfigBuilder = SettingsConfig.Builder()
                .context(activity)
                .requestService(RatingSettingsRequestServiceImpl())
        return settingsConfigBuilder.build()
    }
}
