package com.bytedance.ttgame.module.share.api.panel;

/**
 * The channels a share can go to.
 */
public final class TTShareItemType {

    /** Android's own share sheet. */
    public static final int SYSTEM = 0;
    public static final int DOUYIN = 1;
    public static final int MESSENGER = 2;

    private TTShareItemType() {
    }

    /** The channel name that share events and the share SDK use for a share type. */
    public static String getChannel(int shareType) {
        switch (shareType) {
            case SYSTEM:
                return "system";
            case DOUYIN:
                return "douyin";
            case MESSENGER:
                return "messenger";
            default:
                return "unknown";
        }
    }
}
