/*
 * Gets ids only, so listeners read the conversations themselves; the two-list overload also gives
 * the id lists before and after the change.
 */
package com.bytedance.ttgame.module.im.api.observer;

import java.util.List;

/**
 * Hears changes of a conversation list by conversation id only.
 */
public interface IIMSimpleConversationObserver {
    void onConversationListChange();

    void onConversationListChange(List<String> beforeIds, List<String> afterIds);

    void onConversationUpdate(String conversationId);

    void onMemberUpdate(String conversationId);
}
