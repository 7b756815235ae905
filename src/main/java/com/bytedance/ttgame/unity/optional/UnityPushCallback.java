package com.bytedance.ttgame.unity.optional;

import android.content.Context;

import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;

import org.json.JSONObject;

/**
 * Hands each push the app receives to the game as a bridge event.
 */
public class UnityPushCallback implements IPushCallback {

    /** Event carrying a push: "pushUrl" and "extraPushInfo", each left out when absent. */
    private static final String EVENT_RECEIVED_PUSH = "onReceivedPush";

    /** The context is not needed to reach the game: events go through UNBridge. */
    public UnityPushCallback(Context context) {
        UNBridge.registerEvent(EVENT_RECEIVED_PUSH);
    }

    @Override
    public void onReceivedPush(PushInfo pushInfo) {
        SdkLog.i("SdkInteraction", "onReceivedPush, url: " + pushInfo.getPushUrl());
        JSONObject jsonObject = new JSONObject();
        BaseModule.add(jsonObject, "pushUrl", pushInfo.getPushUrl());
        BaseModule.add(jsonObject, "extraPushInfo", pushInfo.getExtraPushInfo());
        UNBridge.sendEvent(EVENT_RECEIVED_PUSH, jsonObject);
    }
}
