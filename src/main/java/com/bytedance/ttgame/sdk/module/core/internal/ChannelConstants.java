package com.bytedance.ttgame.sdk.module.core.internal;

/**
 * Server addresses of the SDK.
 */
public final class ChannelConstants {

    /** Setting (system property) that points the SDK at its server. */
    public static final String GSDK_SERVER_URL_PROPERTY = "gsdk.server.url";

    /** Base URL of the GSDK server, from the setting; a local address when it is not set. */
    public static String GSDK_SERVER_URL = System.getProperty(GSDK_SERVER_URL_PROPERTY, "http://127.0.0.1:8080/");

    private ChannelConstants() {
    }
}
