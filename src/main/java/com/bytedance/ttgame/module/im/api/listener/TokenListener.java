/*
 * Takes no arguments; listeners are added through IIMService.addTokenListener.
 */
package com.bytedance.ttgame.module.im.api.listener;

/**
 * Hears that the logged-in user's IM token is no longer valid.
 */
public interface TokenListener {
    void onTokenInvalid();
}
