/*
 * Both the request and the answer of IIMService.getUserCount are lists of this type.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * How many users a broadcast conversation has.
 */
public class IMConversationUserCount {
    public long conversationShortId;
    public int conversationType;
    public long count;
}
