package com.bytedance.ttgame.module.share.api.depend;

/**
 * The keys that the share channels' own SDKs need.
 */
public interface ITTShareKeyConfig {

    /** The key of a channel (as TTShareItemType.getChannel names it), or null when it has none. */
    String getKey(String channel);
}
