/*
 * Picks the strategy string for a channel. A null or empty requested value falls back to the
 * channel rule; for example, the DOUYIN channel with null gives sdk. Calling equals on the
 * constant means a null channel gives sys.
 */
package g.optional.share;

import android.text.TextUtils;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

/**
 * Chooses how a share goes out: a strategy that the share names is kept; otherwise Douyin goes
 * through its own SDK ("sdk") and every other channel through Android's share sheet ("sys").
 */
public class DefaultStrategy {

    public String getStrategy(String channel, String requested) {
        if (!TextUtils.isEmpty(requested)) {
            return requested;
        }
        return TTShareItemType.getChannel(TTShareItemType.DOUYIN).equals(channel) ? "sdk" : "sys";
    }
}
