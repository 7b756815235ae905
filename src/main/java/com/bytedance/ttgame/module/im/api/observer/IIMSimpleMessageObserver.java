/*
 * Per-message updates arrive by id through onMessageUpdate, while list changes come through
 * onMessageListChange with a reason code. The two-list overload may pass null lists, so listeners
 * must check them before comparing before and after.
 */
package com.bytedance.ttgame.module.im.api.observer;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * Hears the loaded messages of an entered conversation by message id. Id lists are in the
 * service's message order (see IIMService.isReverseMessageOrder). The reason of a list change is
 * 1 when messages were loaded, 2 when a new message was added, 3 when one was deleted and 4 when
 * all were cleared.
 */
public interface IIMSimpleMessageObserver {
    void onMessageUpdate(String conversationId, String messageId);

    void onMessageListChange(String conversationId, int reason, @Nullable List<String> beforeIds,
                             @Nullable List<String> afterIds);

    void onMessageListChange(String conversationId, int reason);
}
