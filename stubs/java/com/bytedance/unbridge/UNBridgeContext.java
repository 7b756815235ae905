// Stand-in for the UNBridge library (the Unity-to-Android bridge): answers one call of the game.
package com.bytedance.unbridge;

import org.json.JSONObject;

public class UNBridgeContext {

    private final String callName;

    UNBridgeContext(String callName) {
        this.callName = callName;
    }

    /** Sends the answer of this call to the Unity side. */
    public void callBackResult(JSONObject result) {
        UNBridge.answer(callName, result);
    }
}
