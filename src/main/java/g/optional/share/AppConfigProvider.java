/*
 * Adapter that meets the share SDK's AppConfig by forwarding getAppName to the wrapped
 * ITTShareAppConfig on every call, so any change there is seen at once.
 */
package g.optional.share;

import com.bytedance.ttgame.module.share.api.depend.ITTShareAppConfig;

import apm.main.ShareConfig;

/**
 * Hands the game's app config to the share SDK.
 */
public class AppConfigProvider implements ShareConfig.AppConfig {

    private final ITTShareAppConfig appConfig;

    public AppConfigProvider(ITTShareAppConfig appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public String getAppName() {
        return appConfig.getAppName();
    }
}
