/*
 * One object serves as the share config, the app config and the key config, which is why both
 * getters return this. Every value is read from the wrapped SdkConfig.ShareConfig at call time, so
 * the config must not be null.
 */
package g.optional.share;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.share.api.depend.ITTShareAppConfig;
import com.bytedance.ttgame.module.share.api.depend.ITTShareConfig;
import com.bytedance.ttgame.module.share.api.depend.ITTShareKeyConfig;

/**
 * The share config that the SDK config file gives (its "shareConfig" object).
 */
public class ShareConfigAdapter implements ITTShareConfig, ITTShareAppConfig, ITTShareKeyConfig {

    private final SdkConfig.ShareConfig config;

    public ShareConfigAdapter(SdkConfig.ShareConfig config) {
        this.config = config;
    }

    @Override
    public ITTShareAppConfig getAppConfig() {
        return this;
    }

    @Override
    public ITTShareKeyConfig getKeyConfig() {
        return this;
    }

    @Override
    public String getAppName() {
        return config.appName;
    }

    @Override
    public String getKey(String channel) {
        // Without a channelKeys map, every channel gets null instead of an exception; with one,
        // channels the map lacks also get null.
        return config.channelKeys == null ? null : config.channelKeys.get(channel);
    }
}
