/*
 * Adapter for the share SDK's KeyConfig: it takes the channel name from the ShareItem, looks up
 * that channel's key in the wrapped ITTShareKeyConfig, and returns whatever comes back, null
 * included.
 */
package g.optional.share;

import com.bytedance.ttgame.module.share.api.depend.ITTShareKeyConfig;

import apm.main.ShareConfig;
import apm.main.ShareItem;

/**
 * Hands the game's channel keys to the share SDK.
 */
public class KeyConfigProvider implements ShareConfig.KeyConfig {

    private final ITTShareKeyConfig keyConfig;

    public KeyConfigProvider(ITTShareKeyConfig keyConfig) {
        this.keyConfig = keyConfig;
    }

    @Override
    public String getKey(ShareItem item) {
        return keyConfig.getKey(item.getChannel());
    }
}
