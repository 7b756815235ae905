/*
 * Adapter for the share SDK's Strategy: it passes the item's channel and the strategy already on
 * the params, as set by toParams or BehindShare, to DefaultStrategy, and returns its choice.
 */
package g.optional.share;

import apm.main.ShareConfig;
import apm.main.ShareItem;
import apm.main.ShareParams;

/**
 * Lets the share SDK ask a DefaultStrategy how each share goes out.
 */
public class ShareStrategyWrapper implements ShareConfig.Strategy {

    private final DefaultStrategy strategy;

    public ShareStrategyWrapper(DefaultStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public String getStrategy(ShareParams params, ShareItem item) {
        return strategy.getStrategy(item.getChannel(), params.getStrategy());
    }
}
