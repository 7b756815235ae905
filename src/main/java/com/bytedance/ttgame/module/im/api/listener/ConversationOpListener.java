/*
 * One callback serves every conversation operation. The result's status tells the outcome, where 0
 * means it worked.
 */
package com.bytedance.ttgame.module.im.api.listener;

import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMConversation;

/**
 * Hears the outcome of a conversation operation. The conversation is null when it failed.
 */
public interface ConversationOpListener {
    void onResult(ConversationOpResult result, IMConversation conversation);
}
