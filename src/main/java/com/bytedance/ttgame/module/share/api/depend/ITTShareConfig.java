/*
 * Pairs the panel's app facts with the channel keys; IShareService.init takes it.
 */
package com.bytedance.ttgame.module.share.api.depend;

/**
 * What the share module needs from the game to set up.
 */
public interface ITTShareConfig {

    ITTShareAppConfig getAppConfig();

    ITTShareKeyConfig getKeyConfig();
}
