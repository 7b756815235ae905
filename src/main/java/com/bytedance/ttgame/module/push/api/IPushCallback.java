/*
 * Registered through IPushService.addPushCallback; gets each push as a PushInfo.
 */
package com.bytedance.ttgame.module.push.api;

/**
 * Hears each push that reaches the app.
 */
public interface IPushCallback {
    void onReceivedPush(PushInfo pushInfo);
}
