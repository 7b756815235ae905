/*
 * Plain data holder whose public fields mirror the config file's keys. The push and share blocks
 * are nested objects, so they stay null until they are set.
 */
package com.bytedance.ttgame.core;

/**
 * The SDK config, read by Rocket.init from the config file in the assets. Only the fields that the
 * SDK reads are declared.
 */
public class SdkConfig {
    public String appId;
    public String channel;
    public String channelOp;
    public boolean debug;
    /**
     * SdkEngineService.getLanguage reads this field. A null or empty value there falls back to the
     * device's default locale.
     */
    public String language;

    public String adjustToken;
    public long secretId;
    public long info1;
    public long info2;
    public long info3;
    public long info4;

    /**
     * May be null, so readers of push or share settings must check the block before using its
     * fields.
     */
    public PushConfig pushConfig;
    public ShareConfig shareConfig;

    /** Push part of the SDK config. */
    public static class PushConfig {
        public boolean enable;
        public String pushAppName;
        public String pushChannelId;
        public String pushChannelName;
        public String pushBlackList;
        public String appOverseaHost;
        public boolean redBadgeShow;
        public int redMaxShowTimes;
        public String redShowStrategy;
    }

    /** Share part of the SDK config. */
    public static class ShareConfig {
        public boolean enable;
        /** Titles the share sheet. */
        public String appName;
        /** The keys of the share channels' own SDKs, by channel name (such as "douyin"). */
        public java.util.Map<String, String> channelKeys;
    }
}
