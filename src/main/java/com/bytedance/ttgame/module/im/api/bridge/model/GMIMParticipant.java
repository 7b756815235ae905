/*
 * Game-side member record; role is a long here, although IIMService.setMemberRole takes an int.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * A conversation participant as the game sees it.
 */
public class GMIMParticipant {
    public long userID;
    public String belongingConversationIdentifier;
    public long sortOrder;
    public long role;
    public String alias;
}
