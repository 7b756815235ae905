/*
 * Immutable; the getters return the constructor's values unchanged, so a push built with a null
 * url answers getPushUrl with null.
 */
package com.bytedance.ttgame.module.push.api;

/**
 * One push as it reached the app: its url and the extra text it carried (either may be null).
 */
public class PushInfo {
    private final String pushUrl;
    private final String extraPushInfo;

    public PushInfo(String pushUrl, String extraPushInfo) {
        this.pushUrl = pushUrl;
        this.extraPushInfo = extraPushInfo;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getExtraPushInfo() {
        return extraPushInfo;
    }
}
