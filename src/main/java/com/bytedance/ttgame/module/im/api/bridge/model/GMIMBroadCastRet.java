/*
 * Game-side copy of IMConversationUserCount, with the count named counter.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * A broadcast conversation and its user count.
 */
public class GMIMBroadCastRet {
    public long conversationShortId;
    public int conversationType;
    public long counter;
}
