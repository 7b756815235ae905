/*
 * Mutable model of a conversation. Shared details sit in CoreInfo and the caller's own choices in
 * SettingInfo. The two mention helpers read unreadSelfMentionedMsgIds and treat a null list and an
 * empty list alike.
 */
package com.bytedance.ttgame.module.im.api.model;

import java.util.List;

/**
 * A conversation as the current user sees it. conversationType 1 is a one-to-one chat, 2 a
 * group. Times are in ms.
 */
public class IMConversation {
    public String conversationId;
    public long conversationShortId;
    public int conversationType;
    public int inboxType;
    public boolean dissolved;
    public boolean isMember;
    public int memberCount;
    /** The current user's member record; null when not a member. */
    public IMMember member;
    public long updatedTime;
    public IMMessage lastMessage;
    public long unreadCount;
    /** Ids of the unread messages that mention the current user, oldest first. */
    public List<String> unreadSelfMentionedMsgIds;
    public String draftContent;
    public long draftTime;
    /** Whether older messages than the loaded ones exist. */
    public boolean hasMore;
    public CoreInfo coreInfo;
    public SettingInfo settingInfo;

    /**
     * Null and empty lists both count as no mentions, so callers need not null-check the list.
     */
    public boolean hasUnreadSelfMentionedMsg() {
        return unreadSelfMentionedMsgIds != null && !unreadSelfMentionedMsgIds.isEmpty();
    }

    public String getFirstUnreadSelfMentionedMsgId() {
        // Reads index 0, the oldest unread mention. With ids [a, b] it returns a; with none it
        // returns null instead of throwing.
        return hasUnreadSelfMentionedMsg() ? unreadSelfMentionedMsgIds.get(0) : null;
    }

    /** What every participant sees of the conversation. */
    public static class CoreInfo {
        public long owner;
        public String name;
        public String desc;
        public String icon;
        public String notice;
    }

    /** The current user's own settings of the conversation. */
    public static class SettingInfo {
        public boolean mute;
    }
}
