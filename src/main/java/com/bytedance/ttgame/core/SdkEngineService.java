/*
 * Resolves the language in two steps. It takes the language of the shared SdkCoreData config when
 * that config exists and its language is non-empty; otherwise it takes the default locale's
 * language code.
 */
package com.bytedance.ttgame.core;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.Locale;

/**
 * The game's language is the SDK config's language, or the device's when the config has none.
 */
public class SdkEngineService implements ISdkEngineService {
    @Override
    public String getLanguage() {
        SdkConfig config = SdkCoreData.getInstance().getConfig();
        if (config != null && config.language != null && !config.language.isEmpty()) {
            return config.language;
        }
        return Locale.getDefault().getLanguage();
    }
}
