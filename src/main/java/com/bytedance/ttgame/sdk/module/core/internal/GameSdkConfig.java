package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Account and attribution facts that the SDK learns while it runs.
 */
public final class GameSdkConfig {

    private static volatile String adid;
    private static volatile String loginWay;
    private static volatile String awemeName;

    private GameSdkConfig() {
    }

    public static String getAdid() {
        return adid;
    }

    public static void setAdid(String adid) {
        GameSdkConfig.adid = adid;
    }

    /** How the user logged in, such as "douyin". */
    public static String getLoginWay() {
        return loginWay;
    }

    public static void setLoginWay(String loginWay) {
        GameSdkConfig.loginWay = loginWay;
    }

    /** The name of the bound aweme account, if any. */
    public static String getAwemeName() {
        return awemeName;
    }

    public static void setAwemeName(String awemeName) {
        GameSdkConfig.awemeName = awemeName;
    }
}
