/*
 * Pairs a MsgOpResult with an IMMessage, so the caller can match the outcome to a local message
 * id.
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;

/**
 * Hears the outcome of a message operation, with the message it concerns.
 */
public interface MsgOpListener {
    void onResult(MsgOpResult result, IMMessage message);
}
