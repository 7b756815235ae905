/*
 * An immutable settings object: the private constructor copies every field from a Builder, so a
 * config exists only through Builder.build. Only pushAppName is required, set by the Builder
 * constructor; each setter returns the Builder for chaining, and unset fields keep Java defaults
 * of 0, false or null. Each build makes a new snapshot, so changing the Builder later leaves
 * configs already built unchanged.
 */
package com.bytedance.ttgame.module.push.api;

/**
 * How push is set up: the app's push name and id, the notification channel and the red badge.
 * Built with {@link Builder}.
 */
public class PushConfig {
    public final String pushAppName;
    public final int pushAid;
    public final String applogChannel;
    public final String pushChannelId;
    public final String pushChannelName;
    public final String awakenBlackList;
    public final String appOverseaHost;
    public final boolean showRedBadge;
    public final int showRedTime;
    public final String redBadgeStrategy;

    /**
     * Copies field by field; a field added to the Builder must also be copied here or it is lost.
     */
    private PushConfig(Builder builder) {
        pushAppName = builder.pushAppName;
        pushAid = builder.pushAid;
        applogChannel = builder.applogChannel;
        pushChannelId = builder.pushChannelId;
        pushChannelName = builder.pushChannelName;
        awakenBlackList = builder.awakenBlackList;
        appOverseaHost = builder.appOverseaHost;
        showRedBadge = builder.showRedBadge;
        showRedTime = builder.showRedTime;
        redBadgeStrategy = builder.redBadgeStrategy;
    }

    public static class Builder {
        /**
         * The only final Builder field: it is fixed at construction, while the rest may be set in
         * any order or not at all.
         */
        private final String pushAppName;
        private int pushAid;
        private String applogChannel;
        private String pushChannelId;
        private String pushChannelName;
        private String awakenBlackList;
        private String appOverseaHost;
        private boolean showRedBadge;
        /**
         * Defaults to 0 when never set, e.g. new Builder("a").build().showRedTime is 0.
         */
        private int showRedTime;
        private String redBadgeStrategy;

        public Builder(String pushAppName) {
            this.pushAppName = pushAppName;
        }

        public Builder pushAid(int pushAid) {
            this.pushAid = pushAid;
            return this;
        }

        public Builder applogChannel(String applogChannel) {
            this.applogChannel = applogChannel;
            return this;
        }

        public Builder pushChannelId(String pushChannelId) {
            this.pushChannelId = pushChannelId;
            return this;
        }

        public Builder pushChannelName(String pushChannelName) {
            this.pushChannelName = pushChannelName;
            return this;
        }

        public Builder awakenBlackList(String awakenBlackList) {
            this.awakenBlackList = awakenBlackList;
            return this;
        }

        public Builder appOverseaHost(String appOverseaHost) {
            this.appOverseaHost = appOverseaHost;
            return this;
        }

        public Builder showRedBadge(boolean showRedBadge) {
            this.showRedBadge = showRedBadge;
            return this;
        }

        public Builder showRedTime(int showRedTime) {
            this.showRedTime = showRedTime;
            return this;
        }

        /**
         * Unlike the other setters this one carries a set prefix; it still returns this for
         * chaining.
         */
        public Builder setRedBadgeStrategy(String redBadgeStrategy) {
            this.redBadgeStrategy = redBadgeStrategy;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
