/*
 * init takes a PushConfig built with PushConfig.Builder; addPushCallback registers IPushCallback
 * listeners that then get each PushInfo.
 */
package com.bytedance.ttgame.module.push.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;

/**
 * Push service: sets push up and hands each push to the added callbacks.
 */
public interface IPushService extends IService {

    void addPushCallback(IPushCallback callback);

    void init(Context context, PushConfig pushConfig);
}
