/*
 * A plain field holder with no logic; conversationId names the conversation that the member uid
 * belongs to.
 */
package com.bytedance.ttgame.module.im.api.model;

/**
 * A participant of a conversation. Role 1 is the owner, 0 a plain member.
 */
public class IMMember {
    public String conversationId;
    public long uid;
    public long sortOrder;
    public int role;
    public String alias;
}
