package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

/**
 * A service that sets itself up from the SDK config while the SDK starts.
 */
public interface InitHook {
    void onInit(Context context, SdkConfig config);
}
