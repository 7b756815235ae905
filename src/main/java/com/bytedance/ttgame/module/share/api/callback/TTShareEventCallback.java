/*
 * Set on a TTShareModel through setEventCallBack; gets that share's TTShareResult.
 */
package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

/**
 * Hears the outcome of one share.
 */
public interface TTShareEventCallback {

    void onShareResultEvent(TTShareResult result);
}
