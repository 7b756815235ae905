package com.bytedance.ttgame.module.share.api.depend;

/**
 * The app facts that the share panel shows.
 */
public interface ITTShareAppConfig {

    /** The name that titles the share panel. */
    String getAppName();
}
