/*
 * Callbacks for the full conversation set. onQueryIMConversation replaces everything, the create,
 * delete, update, dissolve and leave calls each change one conversation, and the member calls
 * report member lists: onLoadMember for one conversation id, the others as lists whose items carry
 * their own conversationId.
 */
package com.bytedance.ttgame.module.im.api.observer;

import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMMember;

import java.util.List;
import java.util.Map;

/**
 * Hears every change of the current user's conversations and their members.
 */
public interface IIMConversationObserver {
    /** The whole conversation set was (re)loaded, e.g. after login or logout; keyed by id. */
    void onQueryIMConversation(Map<String, IMConversation> conversations);

    void onCreateIMConversation(IMConversation conversation);

    void onDeleteIMConversation(IMConversation conversation);

    void onUpdateIMConversation(IMConversation conversation);

    void onDissolveIMConversation(IMConversation conversation);

    void onLeaveIMConversation(IMConversation conversation);

    void onLoadMember(String conversationId, List<IMMember> members);

    void onUpdateMembers(List<IMMember> members);

    void onAddMembers(List<IMMember> members);

    void onRemoveMembers(List<IMMember> members);
}
