/*
 * Contract of the chat module for one user. setConfig carries the game's role and paging settings,
 * and login opens a session for a uid and token. Most operations answer through a listener rather
 * than a return value. Entering a conversation starts a window of loaded messages that the count,
 * position and load methods read until exitChatRoom. Broadcast rooms are addressed by inbox and
 * short id instead of conversation id.
 */
package com.bytedance.ttgame.module.im.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;

import java.util.List;
import java.util.Map;

/**
 * The IM service: session, conversations, their members and messages, broadcast rooms, user
 * profiles and block lists of the logged-in user. Listeners and observers are called on the main
 * thread.
 */
public interface IIMService extends IService {

    // ---- session

    void setConfig(String roleID, String serverID, boolean isNeedShark, int initialMessageCount,
                   int messageCountPerPage);

    /**
     * Answers with a Long through the listener. The token given here is what refreshToken replaces
     * and what TokenListener reports as invalid.
     */
    void login(Context context, long uid, String token, IMRequestListener<Long> listener);

    /**
     * After this call getCurrentUid reports 0.
     */
    void logout();

    /**
     * Returns nothing and takes no listener, so this call gives the caller no outcome.
     */
    void refreshToken(Context context, String token);

    /**
     * Listeners added here hear onTokenInvalid until they are passed to removeTokenListener.
     */
    void addTokenListener(TokenListener listener);

    void removeTokenListener(TokenListener listener);

    /** The logged-in user's id, 0 when logged out. */
    long getCurrentUid();

    // ---- conversations

    List<IMConversation> getConversationList(boolean sortedByUpdateTime);

    /** Null when the current user has no such conversation. */
    IMConversation getConversation(String conversationId);

    /**
     * An observer stays registered until unregisterConversationObserver is called with the same
     * object.
     */
    void registerConversationObserver(IIMConversationObserver observer);

    void unregisterConversationObserver(IIMConversationObserver observer);

    /**
     * conversationType follows IMConversation, where 1 is a one-to-one chat and 2 a group. The
     * listener gets the created conversation, or null on failure.
     */
    void createConversation(int inboxType, int conversationType, List<Long> otherParticipants,
                            String idempotentID, Map<String, String> bizExt,
                            ConversationOpListener listener);

    void updateConversation(String conversationId, ConversationOpListener listener);

    /**
     * Name, desc, icon and notice match the fields of IMConversation.CoreInfo, which every
     * participant sees.
     */
    void setConversationName(String conversationId, String name, ConversationOpListener listener);

    void setConversationDesc(String conversationId, String desc, ConversationOpListener listener);

    void setConversationIcon(String conversationId, String icon, ConversationOpListener listener);

    void setConversationNotice(String conversationId, String notice, ConversationOpListener listener);

    /**
     * Mute matches IMConversation.SettingInfo, the caller's own setting, rather than CoreInfo.
     */
    void setConversationMute(String conversationId, boolean mute, ConversationOpListener listener);

    /**
     * Returns nothing and takes no listener. IMConversation keeps a draft as draftContent with its
     * draftTime.
     */
    void saveDraft(String conversationId, String draft);

    void leaveConversation(String conversationId, ConversationOpListener listener);

    void dissolveConversation(String conversationId, ConversationOpListener listener);

    /** Deletes the conversation for the current user only, or for everyone. */
    void deleteConversation(String conversationId, boolean localOnly, IMRequestListener<Boolean> listener);

    /**
     * On success the listener's onSuccess gets a Boolean; errors arrive as IMErrorInfo through
     * onFailure.
     */
    void clearConversationMsg(String conversationId, IMRequestListener<Boolean> listener);

    /**
     * Takes no listener and returns nothing.
     */
    void markRead(String conversationId);

    // ---- members

    void getConversationMembers(String conversationId, IMRequestListener<List<IMMember>> listener);

    /** Answers the members that were added. */
    void addMembers(String conversationId, List<Long> uids, Map<String, String> bizExt,
                    IMRequestListener<List<IMMember>> listener);

    /** Answers the members that were removed. */
    void removeMembers(String conversationId, List<Long> uids, Map<String, String> bizExt,
                       IMRequestListener<List<IMMember>> listener);

    /**
     * role is an int here, while GMIMParticipant.role is a long.
     */
    void setMemberRole(String conversationId, long uid, int role, ConversationOpListener listener);

    /**
     * The alias given here is the value that GMIMParticipant.alias carries.
     */
    void setMemberName(String conversationId, long uid, String alias, ConversationOpListener listener);

    // ---- messages of an entered conversation

    /** Loads the newest messages and tells the observer of changes until exitChatRoom. */
    void enterChatRoom(String conversationId, IIMSimpleMessageObserver observer);

    /**
     * Ends the window opened by enterChatRoom for this conversation, after which its observer is
     * no longer told of changes.
     */
    void exitChatRoom(String conversationId);

    /** False: position 0 of the loaded messages is the newest one. */
    boolean isReverseMessageOrder();

    /**
     * Counts the loaded messages of an entered conversation. Valid positions run from 0 to this
     * count minus one: with 3 loaded, positions 0, 1 and 2 exist, and 0 is the newest when
     * isReverseMessageOrder is false.
     */
    int getMessageCount(String conversationId);

    /**
     * The position indexes the loaded messages in the order that isReverseMessageOrder reports.
     */
    IMMessage getMessageByPosition(String conversationId, int position);

    /** A loaded message; null when not loaded. */
    IMMessage getLoadMessage(String conversationId, String messageId);

    /**
     * Loads one page of older messages; the page size is the messageCountPerPage given to
     * setConfig.
     */
    void loadOldMessages(String conversationId, IMRequestListener<Boolean> listener);

    /**
     * Loads one page of newer messages, with the same page size as loadOldMessages.
     */
    void loadNewMessages(String conversationId, IMRequestListener<Boolean> listener);

    /** Sends the message and returns its local id at once; the listener hears the outcome. */
    String sendMessage(String conversationId, MsgSendData data, MsgOpListener listener);

    /** Stores the message on this device only and returns its local id. */
    String addMessage(String conversationId, MsgSendData data, MsgOpListener listener);

    /**
     * messageId is the local id that sendMessage or addMessage returned.
     */
    void resendMessage(String conversationId, String messageId, MsgOpListener listener);

    /**
     * Unlike the other message operations, this one answers through an IMRequestListener whose
     * result is the message.
     */
    void recallMessage(String conversationId, String messageId, IMRequestListener<IMMessage> listener);

    /**
     * Answers through MsgOpListener with the message that the operation concerns.
     */
    void deleteMessage(String conversationId, String messageId, MsgOpListener listener);

    // ---- broadcast rooms

    void broadcastSendMessage(int inbox, long conversationShortId, MsgSendData data,
                              MsgOpListener listener);

    /** The room's messages from the cursor on, at most limit of them. */
    void broadcastRecvNewMessage(int inbox, long conversationShortId, long cursor, long limit,
                                 IMRequestListener<IMMsgPageData> listener);

    /**
     * The request and the answer are both lists of IMConversationUserCount, which pairs a room's
     * short id and type with its count.
     */
    void getUserCount(int inbox, List<IMConversationUserCount> conversations,
                      IMRequestListener<List<IMConversationUserCount>> listener);

    // ---- users

    void fetchUserInfoInInbox(int inbox, long uid, IMRequestListener<IMDetailUserInfo> listener);

    /** Answers the uids that could not be changed. */
    void modifyUsersBlockList(int inbox, List<Long> uids, boolean toBlockList,
                              IMRequestListener<List<Long>> listener);

    /**
     * Answers with a Boolean for one uid within one inbox.
     */
    void fetchUserBlockStatusInInbox(int inbox, long uid, IMRequestListener<Boolean> listener);

    /**
     * To page through the list, pass the nextCursor of each IMBlockListInfo as the next cursor
     * while hasMore is true; limit bounds each page.
     */
    void fetchBlockListUsersInInbox(int inbox, long cursor, int limit,
                                    IMRequestListener<IMBlockListInfo> listener);
}
