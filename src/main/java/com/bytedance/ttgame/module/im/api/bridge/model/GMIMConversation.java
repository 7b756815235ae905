/*
 * Game-side form of IMConversation with flatter fields. The CoreInfo values and the mute setting
 * sit directly on it, and the caller's member record becomes selfUserInfo. Its times are in
 * seconds while IMConversation's are in ms, so the two differ by a factor of 1000.
 */
package com.bytedance.ttgame.module.im.api.bridge.model;

/**
 * A conversation as the game sees it. Times are in seconds.
 */
public class GMIMConversation {
    public String conversationID;
    public long shortID;
    public int conversationType;
    public int belongingInbox;
    public boolean isDissolved;
    public boolean isCurrentUserAParticipant;
    public int participantsCount;
    public GMIMParticipant selfUserInfo;
    public long updatedAt;
    public String lastMessageIdentifier;
    public int unreadCount;
    public long draftAt;
    public String draftText;
    public boolean hasUnreadMention;
    public String oldestUnreadMentionMessageIdentifier;
    public boolean hasOlderMessages;
    public long ownerID;
    public String name;
    public String desc;
    public String icon;
    public String notice;
    public boolean mute;
}
