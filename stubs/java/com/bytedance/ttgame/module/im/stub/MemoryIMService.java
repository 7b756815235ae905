// Stand-in for the IM SDK and its server: an in-memory store of conversations, members, messages,
// drafts, block lists, broadcast rooms and profiles that answers every IIMService call from what
// earlier calls stored, tells conversation and message observers, and fails unknown ids with codes.
package com.bytedance.ttgame.module.im.stub;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMBasicUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgImgData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One user is logged in at a time; the store outlives logins, so what one user did is seen by
 * the next. Work is done at the call, except a message's transmission (and upload), which runs
 * on the main thread after the call returns. Every listener and observer is called through a
 * main-looper Handler. Errors come as code -9999 with "origin code = <code>, <reason>".
 */
public class MemoryIMService implements IIMService {

    static final int ERR_PARAM = 2;
    static final int ERR_CONVERSATION = 3;
    static final int ERR_MESSAGE = 4;
    static final int ERR_SESSION = 5;
    static final int ERR_PERMISSION = 6;
    static final int ERR_USER = 7;
    private static final int WRAPPED = -9999;

    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_GROUP = 2;
    private static final int ROLE_OWNER = 1;
    private static final int STATUS_LOCAL = 0;
    private static final int STATUS_SENDING = 1;
    private static final int STATUS_SENT = 2;
    private static final int STATUS_FAILED = 3;
    private static final int REASON_LOAD = 1;
    private static final int REASON_ADD = 2;
    private static final int REASON_DELETE = 3;
    private static final int REASON_CLEAR = 4;
    private static final int DEFAULT_PAGE = 20;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    // the server's data
    private final Map<String, Conv> conversations = new LinkedHashMap<>();
    private final Map<String, Broadcast> broadcasts = new HashMap<>();
    private final Map<Long, String[]> profiles = new HashMap<>(); // uid -> {roleID, serverID}
    private final Map<String, LinkedHashMap<Long, Long>> blockLists = new HashMap<>(); // "uid:inbox" -> uid -> time
    private long nextShortId = 1000;
    private long nextMsgId = 1;
    private long lastTime;

    // this device's data
    private Context context;
    private String roleID;
    private String serverID;
    private int initialCount = DEFAULT_PAGE;
    private int pageSize = DEFAULT_PAGE;
    private long uid;
    private String token;
    private final List<TokenListener> tokenListeners = new CopyOnWriteArrayList<>();
    private final List<IIMConversationObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, MsgSendData> unsent = new HashMap<>(); // uuid -> what to send

    private static final class Conv {
        String id;
        long shortId;
        int type;
        int inbox;
        long owner;
        String idempotentId;
        String name;
        String desc;
        String icon;
        String notice;
        boolean dissolved;
        long updatedTime;
        long nextSortOrder;
        final Map<Long, IMMember> members = new LinkedHashMap<>();
        final List<IMMessage> messages = new ArrayList<>(); // oldest first
        final Map<Long, Local> locals = new HashMap<>(); // per user
    }

    /** What one user keeps of a conversation on the device. */
    private static final class Local {
        boolean hidden;
        boolean mute;
        String draft;
        long draftTime;
        final Set<String> read = new HashSet<>();
    }

    /** The loaded messages [from, to) of an entered conversation. */
    private static final class Room {
        final IIMSimpleMessageObserver observer;
        int from;
        int to;

        Room(IIMSimpleMessageObserver observer, int from, int to) {
            this.observer = observer;
            this.from = from;
            this.to = to;
        }
    }

    private static final class Broadcast {
        final List<IMMessage> messages = new ArrayList<>();
        final Set<Long> users = new HashSet<>();
    }

    private static final class Failure extends Exception {
        Failure(int code, String reason) {
            super("origin code = " + code + ", " + reason);
        }
    }

    private interface Request<T> {
        T run() throws Failure;
    }

    private interface Change {
        void apply(Conv c) throws Failure;
    }

    private interface Tell {
        void to(IIMConversationObserver observer);
    }

    // ---- session

    @Override
    public synchronized void setConfig(String roleID, String serverID, boolean isNeedShark,
                                       int initialMessageCount, int messageCountPerPage) {
        this.roleID = roleID;
        this.serverID = serverID;
        initialCount = initialMessageCount > 0 ? initialMessageCount : DEFAULT_PAGE;
        pageSize = messageCountPerPage > 0 ? messageCountPerPage : DEFAULT_PAGE;
    }

    @Override
    public synchronized void login(Context context, long uid, String token, IMRequestListener<Long> listener) {
        answer(listener, () -> {
            if (uid <= 0 || TextUtils.isEmpty(token)) {
                throw new Failure(ERR_SESSION, "invalid uid or token");
            }
            this.context = context.getApplicationContext();
            this.uid = uid;
            this.token = token;
            rooms.clear();
            profiles.put(uid, new String[]{roleID, serverID});
            tellQuery();
            return uid;
        });
    }

    @Override
    public synchronized void logout() {
        uid = 0;
        token = null;
        rooms.clear();
        tellQuery();
    }

    /** An empty token invalidates the session: the token listeners hear it. */
    @Override
    public synchronized void refreshToken(Context context, String token) {
        if (uid == 0) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            this.token = null;
            for (TokenListener listener : tokenListeners) {
                main.post(listener::onTokenInvalid);
            }
        } else {
            this.token = token;
        }
    }

    @Override
    public void addTokenListener(TokenListener listener) {
        if (!tokenListeners.contains(listener)) {
            tokenListeners.add(listener);
        }
    }

    @Override
    public void removeTokenListener(TokenListener listener) {
        tokenListeners.remove(listener);
    }

    @Override
    public synchronized long getCurrentUid() {
        return uid;
    }

    // ---- conversations

    @Override
    public synchronized List<IMConversation> getConversationList(boolean sortedByUpdateTime) {
        List<IMConversation> list = new ArrayList<>();
        for (Conv c : conversations.values()) {
            if (visible(c)) {
                list.add(snapshot(c));
            }
        }
        if (sortedByUpdateTime) {
            Collections.sort(list, (a, b) -> Long.compare(b.updatedTime, a.updatedTime));
        }
        return list;
    }

    @Override
    public synchronized IMConversation getConversation(String conversationId) {
        Conv c = conversations.get(conversationId);
        return c != null && visible(c) ? snapshot(c) : null;
    }

    @Override
    public void registerConversationObserver(IIMConversationObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregisterConversationObserver(IIMConversationObserver observer) {
        observers.remove(observer);
    }

    /**
     * A one-to-one conversation with the same user, or a conversation this user created with the
     * same idempotentID, in the same inbox is answered instead of a new one.
     */
    @Override
    public synchronized void createConversation(int inboxType, int conversationType, List<Long> otherParticipants,
                                                String idempotentID, Map<String, String> bizExt,
                                                ConversationOpListener listener) {
        try {
            session();
            if (conversationType != TYPE_SINGLE && conversationType != TYPE_GROUP) {
                throw new Failure(ERR_PARAM, "unknown conversation type " + conversationType);
            }
            Set<Long> others = new LinkedHashSet<>(otherParticipants);
            others.remove(uid);
            if (conversationType == TYPE_SINGLE && others.size() != 1) {
                throw new Failure(ERR_PARAM, "a one-to-one conversation has one other participant");
            }
            Set<Long> all = new HashSet<>(others);
            all.add(uid);
            Conv c = null;
            for (Conv old : conversations.values()) {
                if (old.inbox == inboxType && old.type == conversationType && old.members.containsKey(uid)
                        && (conversationType == TYPE_SINGLE ? old.members.keySet().equals(all)
                        : !TextUtils.isEmpty(idempotentID) && idempotentID.equals(old.idempotentId) && old.owner == uid)) {
                    c = old;
                }
            }
            if (c != null) {
                local(c).hidden = false;
                opDone(listener, c);
                return;
            }
            c = new Conv();
            c.shortId = nextShortId++;
            c.id = inboxType + ":" + conversationType + ":" + c.shortId;
            c.type = conversationType;
            c.inbox = inboxType;
            c.owner = uid;
            c.idempotentId = idempotentID;
            c.updatedTime = now();
            addMember(c, uid, ROLE_OWNER);
            for (long other : others) {
                addMember(c, other, 0);
            }
            conversations.put(c.id, c);
            IMConversation created = snapshot(c);
            tell(o -> o.onCreateIMConversation(created));
            opDone(listener, c);
        } catch (Failure f) {
            opFailed(listener, f);
        }
    }

    @Override
    public synchronized void updateConversation(String conversationId, ConversationOpListener listener) {
        try {
            opDone(listener, member(conversationId));
        } catch (Failure f) {
            opFailed(listener, f);
        }
    }

    @Override
    public synchronized void setConversationName(String conversationId, String name, ConversationOpListener listener) {
        update(conversationId, listener, c -> c.name = name);
    }

    @Override
    public synchronized void setConversationDesc(String conversationId, String desc, ConversationOpListener listener) {
        update(conversationId, listener, c -> c.desc = desc);
    }

    @Override
    public synchronized void setConversationIcon(String conversationId, String icon, ConversationOpListener listener) {
        update(conversationId, listener, c -> c.icon = icon);
    }

    @Override
    public synchronized void setConversationNotice(String conversationId, String notice, ConversationOpListener listener) {
        update(conversationId, listener, c -> c.notice = notice);
    }

    @Override
    public synchronized void setConversationMute(String conversationId, boolean mute, ConversationOpListener listener) {
        try {
            Conv c = member(conversationId);
            local(c).mute = mute;
            tellUpdate(c);
            opDone(listener, c);
        } catch (Failure f) {
            opFailed(listener, f);
        }
    }

    @Override
    public synchronized void saveDraft(String conversationId, String draft) {
        Conv c = conversations.get(conversationId);
        if (c == null || !visible(c)) {
            return;
        }
        Local local = local(c);
        local.draft = TextUtils.isEmpty(draft) ? null : draft;
        local.draftTime = local.draft == null ? 0 : now();
        tellUpdate(c);
    }

    @Override
    public synchronized void leaveConversation(String conversationId, ConversationOpListener listener) {
        try {
            Conv c = member(conversationId);
            IMConversation before = snapshot(c);
            c.members.remove(uid);
            rooms.remove(c.id);
            tell(o -> o.onLeaveIMConversation(before));
            opDone(listener, c);
        } catch (Failure f) {
            opFailed(listener, f);
        }
    }

    @Override
    public synchronized void dissolveConversation(String conversationId, ConversationOpListener listener) {
        try {
            Conv c = writable(conversationId);
            owner(c);
            c.dissolved = true;
            c.updatedTime = now();
            IMConversation dissolved = snapshot(c);
            tell(o -> o.onDissolveIMConversation(dissolved));
            tellUpdate(c);
            opDone(listener, c);
        } catch (Failure f) {
            opFailed(listener, f);
        }
    }

    /** Only this user loses a conversation deleted localOnly; otherwise the server drops it. */
    @Override
    public synchronized void deleteConversation(String conversationId, boolean localOnly,
                                                IMRequestListener<Boolean> listener) {
        answer(listener, () -> {
            Conv c = member(conversationId);
            IMConversation deleted = snapshot(c);
            if (localOnly) {
                local(c).hidden = true;
            } else {
                if (c.type == TYPE_GROUP) {
                    owner(c);
                }
                conversations.remove(c.id);
            }
            rooms.remove(c.id);
            tell(o -> o.onDeleteIMConversation(deleted));
            return true;
        });
    }

    @Override
    public synchronized void clearConversationMsg(String conversationId, IMRequestListener<Boolean> listener) {
        answer(listener, () -> {
            Conv c = member(conversationId);
            List<String> before = loadedIds(c);
            for (IMMessage m : c.messages) {
                unsent.remove(m.uuid);
            }
            c.messages.clear();
            Room room = rooms.get(c.id);
            if (room != null) {
                room.from = 0;
                room.to = 0;
            }
            tellList(c, REASON_CLEAR, before);
            tellUpdate(c);
            return true;
        });
    }

    @Override
    public synchronized void markRead(String conversationId) {
        Conv c = conversations.get(conversationId);
        if (c == null || !visible(c)) {
            return;
        }
        boolean changed = false;
        for (IMMessage m : c.messages) {
            if (m.sender != uid) {
                changed |= local(c).read.add(m.uuid);
            }
        }
        if (changed) {
            tellUpdate(c);
        }
    }

    // ---- members

    @Override
    public synchronized void getConversationMembers(String conversationId, IMRequestListener<List<IMMember>> listener) {
        answer(listener, () -> {
            Conv c = member(conversationId);
            List<IMMember> members = new ArrayList<>(c.members.values());
            tell(o -> o.onLoadMember(conversationId, members));
            return members;
        });
    }

    @Override
    public synchronized void addMembers(String conversationId, List<Long> uids, Map<String, String> bizExt,
                                        IMRequestListener<List<IMMember>> listener) {
        answer(listener, () -> {
            Conv c = writable(conversationId);
            if (c.type == TYPE_SINGLE) {
                throw new Failure(ERR_PERMISSION, "the participants of a one-to-one conversation are fixed");
            }
            List<IMMember> added = new ArrayList<>();
            for (long other : uids) {
                if (other > 0 && !c.members.containsKey(other)) {
                    added.add(addMember(c, other, 0));
                }
            }
            if (!added.isEmpty()) {
                tell(o -> o.onAddMembers(added));
                tellUpdate(c);
            }
            return added;
        });
    }

    @Override
    public synchronized void removeMembers(String conversationId, List<Long> uids, Map<String, String> bizExt,
                                           IMRequestListener<List<IMMember>> listener) {
        answer(listener, () -> {
            Conv c = writable(conversationId);
            owner(c);
            List<IMMember> removed = new ArrayList<>();
            for (long other : uids) {
                IMMember m = other == c.owner ? null : c.members.remove(other);
                if (m != null) {
                    removed.add(m);
                }
            }
            if (!removed.isEmpty()) {
                tell(o -> o.onRemoveMembers(removed));
                tellUpdate(c);
            }
            return removed;
        });
    }

    @Override
    public synchronized void setMemberRole(String conversationId, long member, int role, ConversationOpListener listener) {
        try {
            Conv c = writable(conversationId);
            owner(c);
            if (member == c.owner) {
                throw new Failure(ERR_PERMISSION, "the owner's role cannot change");
            }
            IMMember m = participant(c, member);
            m.role = role;
            tell(o -> o.onUpdateMembers(Collections.singletonList(m)));
            opDone(listener, c);
        } catch (Failure f) {
            opFailed(listener, f);
        }
    }

    @Override
    public synchronized void setMemberName(String conversationId, long member, String alias, ConversationOpListener listener) {
        try {
            Conv c = writable(conversationId);
            IMMember m = participant(c, member);
            m.alias = alias;
            tell(o -> o.onUpdateMembers(Collections.singletonList(m)));
            opDone(listener, c);
        } catch (Failure f) {
            opFailed(listener, f);
        }
    }

    // ---- messages of an entered conversation

    @Override
    public synchronized void enterChatRoom(String conversationId, IIMSimpleMessageObserver observer) {
        Conv c = conversations.get(conversationId);
        if (c == null || !visible(c)) {
            return;
        }
        int size = c.messages.size();
        rooms.put(c.id, new Room(observer, Math.max(0, size - initialCount), size));
        tellList(c, REASON_LOAD, new ArrayList<>());
    }

    @Override
    public synchronized void exitChatRoom(String conversationId) {
        rooms.remove(conversationId);
    }

    @Override
    public boolean isReverseMessageOrder() {
        return false;
    }

    @Override
    public synchronized int getMessageCount(String conversationId) {
        Room room = rooms.get(conversationId);
        return room == null ? 0 : room.to - room.from;
    }

    @Override
    public synchronized IMMessage getMessageByPosition(String conversationId, int position) {
        Room room = rooms.get(conversationId);
        if (room == null || position < 0 || position >= room.to - room.from) {
            return null;
        }
        return conversations.get(conversationId).messages.get(room.to - 1 - position);
    }

    @Override
    public synchronized IMMessage getLoadMessage(String conversationId, String messageId) {
        Room room = rooms.get(conversationId);
        if (room != null) {
            for (IMMessage m : conversations.get(conversationId).messages.subList(room.from, room.to)) {
                if (m.uuid.equals(messageId)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Loads one more page of older messages; answers whether there was any. */
    @Override
    public synchronized void loadOldMessages(String conversationId, IMRequestListener<Boolean> listener) {
        answer(listener, () -> {
            Conv c = member(conversationId);
            Room room = room(c);
            List<String> before = loadedIds(c);
            int from = room.from;
            room.from = Math.max(0, from - pageSize);
            tellList(c, REASON_LOAD, before);
            return room.from < from;
        });
    }

    /** Loads one more page of newer messages; answers whether there was any. */
    @Override
    public synchronized void loadNewMessages(String conversationId, IMRequestListener<Boolean> listener) {
        answer(listener, () -> {
            Conv c = member(conversationId);
            Room room = room(c);
            List<String> before = loadedIds(c);
            int to = room.to;
            room.to = Math.min(c.messages.size(), to + pageSize);
            tellList(c, REASON_LOAD, before);
            return room.to > to;
        });
    }

    @Override
    public synchronized String sendMessage(String conversationId, MsgSendData data, MsgOpListener listener) {
        IMMessage m = newMessage(conversationId, data, STATUS_SENDING);
        Conv c = conversations.get(conversationId);
        if (c == null || !visible(c)) {
            m.msgStatus = STATUS_FAILED;
            msgFailed(listener, new Failure(ERR_CONVERSATION, "conversation not found: " + conversationId), m);
            return m.uuid;
        }
        unsent.put(m.uuid, data);
        append(c, m);
        main.post(() -> transmit(c, m, listener));
        return m.uuid;
    }

    @Override
    public synchronized String addMessage(String conversationId, MsgSendData data, MsgOpListener listener) {
        IMMessage m = newMessage(conversationId, data, STATUS_LOCAL);
        Conv c = conversations.get(conversationId);
        if (c == null || !visible(c)) {
            msgFailed(listener, new Failure(ERR_CONVERSATION, "conversation not found: " + conversationId), m);
            return m.uuid;
        }
        unsent.put(m.uuid, data);
        append(c, m);
        msgDone(listener, m);
        return m.uuid;
    }

    /** Sends again a message that is not sent; a sent one is answered as it is. */
    @Override
    public synchronized void resendMessage(String conversationId, String messageId, MsgOpListener listener) {
        try {
            Conv c = member(conversationId);
            IMMessage m = message(c, messageId);
            if (m.msgStatus == STATUS_SENT) {
                msgDone(listener, m);
                return;
            }
            m.msgStatus = STATUS_SENDING;
            tellMessage(c, m);
            main.post(() -> transmit(c, m, listener));
        } catch (Failure f) {
            msgFailed(listener, f, null);
        }
    }

    /** The sender or the owner may recall a sent message. */
    @Override
    public synchronized void recallMessage(String conversationId, String messageId,
                                           IMRequestListener<IMMessage> listener) {
        answer(listener, () -> {
            Conv c = member(conversationId);
            IMMessage m = message(c, messageId);
            if (m.msgStatus != STATUS_SENT || m.recalled) {
                throw new Failure(ERR_PARAM, "only a sent message can be recalled");
            }
            if (m.sender != uid && c.owner != uid) {
                throw new Failure(ERR_PERMISSION, "only the sender or the owner may recall");
            }
            m.recalled = true;
            m.recalledContent = m.content;
            m.content = "";
            m.recallerUserID = uid;
            m.recallerRole = c.members.get(uid).role;
            tellMessage(c, m);
            tellUpdate(c);
            return m;
        });
    }

    @Override
    public synchronized void deleteMessage(String conversationId, String messageId, MsgOpListener listener) {
        try {
            Conv c = member(conversationId);
            IMMessage m = message(c, messageId);
            List<String> before = loadedIds(c);
            int index = c.messages.indexOf(m);
            c.messages.remove(index);
            unsent.remove(m.uuid);
            Room room = rooms.get(c.id);
            if (room != null && index < room.to) {
                room.to--;
                if (index < room.from) {
                    room.from--;
                }
            }
            tellList(c, REASON_DELETE, before);
            tellUpdate(c);
            msgDone(listener, m);
        } catch (Failure f) {
            msgFailed(listener, f, null);
        }
    }

    // ---- broadcast rooms

    /** The first message sent to a broadcast room opens it. */
    @Override
    public synchronized void broadcastSendMessage(int inbox, long conversationShortId, MsgSendData data,
                                                  MsgOpListener listener) {
        IMMessage m = newMessage(String.valueOf(conversationShortId), data, STATUS_SENDING);
        try {
            session();
        } catch (Failure f) {
            m.msgStatus = STATUS_FAILED;
            msgFailed(listener, f, m);
            return;
        }
        String key = inbox + ":" + conversationShortId;
        main.post(() -> {
            synchronized (this) {
                if (!upload(m, data)) {
                    return;
                }
                Broadcast room = broadcasts.get(key);
                if (room == null) {
                    broadcasts.put(key, room = new Broadcast());
                }
                m.msgStatus = STATUS_SENT;
                m.msgId = nextMsgId++;
                room.messages.add(m);
                room.users.add(m.sender);
                msgDone(listener, m);
            }
        });
    }

    /** The cursor is the index of the room's next message to fetch. */
    @Override
    public synchronized void broadcastRecvNewMessage(int inbox, long conversationShortId, long cursor, long limit,
                                                     IMRequestListener<IMMsgPageData> listener) {
        answer(listener, () -> {
            session();
            Broadcast room = broadcasts.get(inbox + ":" + conversationShortId);
            if (room == null) {
                throw new Failure(ERR_CONVERSATION, "broadcast conversation not found: " + conversationShortId);
            }
            if (cursor < 0 || limit <= 0) {
                throw new Failure(ERR_PARAM, "invalid cursor or limit");
            }
            room.users.add(uid);
            int from = (int) Math.min(cursor, room.messages.size());
            int to = (int) Math.min(room.messages.size(), from + limit);
            IMMsgPageData page = new IMMsgPageData();
            page.messageList = new ArrayList<>(room.messages.subList(from, to));
            page.nextCursor = to;
            return page;
        });
    }

    /** Counts the users who sent to or fetched from each room. */
    @Override
    public synchronized void getUserCount(int inbox, List<IMConversationUserCount> conversations,
                                          IMRequestListener<List<IMConversationUserCount>> listener) {
        answer(listener, () -> {
            session();
            List<IMConversationUserCount> counts = new ArrayList<>();
            for (IMConversationUserCount asked : conversations) {
                Broadcast room = broadcasts.get(inbox + ":" + asked.conversationShortId);
                IMConversationUserCount count = new IMConversationUserCount();
                count.conversationShortId = asked.conversationShortId;
                count.conversationType = asked.conversationType;
                count.count = room == null ? 0 : room.users.size();
                counts.add(count);
            }
            return counts;
        });
    }

    // ---- users

    /** Users are known from their logins; details count their conversations in the inbox. */
    @Override
    public synchronized void fetchUserInfoInInbox(int inbox, long user, IMRequestListener<IMDetailUserInfo> listener) {
        answer(listener, () -> {
            session();
            String[] profile = profiles.get(user);
            if (profile == null) {
                throw new Failure(ERR_USER, "user not found: " + user);
            }
            int count = 0;
            for (Conv c : conversations.values()) {
                if (c.inbox == inbox && c.members.containsKey(user)) {
                    count++;
                }
            }
            return new IMDetailUserInfo(profile[0], null, basicExt(profile),
                    json("inbox", inbox, "conversationCount", count));
        });
    }

    /** Answers the uids that cannot be on the list: the user's own and invalid ones. */
    @Override
    public synchronized void modifyUsersBlockList(int inbox, List<Long> uids, boolean toBlockList,
                                                  IMRequestListener<List<Long>> listener) {
        answer(listener, () -> {
            session();
            Map<Long, Long> blocked = blockList(inbox);
            List<Long> failed = new ArrayList<>();
            for (long other : uids) {
                if (other <= 0 || other == uid) {
                    failed.add(other);
                } else if (toBlockList) {
                    if (!blocked.containsKey(other)) {
                        blocked.put(other, now());
                    }
                } else {
                    blocked.remove(other);
                }
            }
            return failed;
        });
    }

    @Override
    public synchronized void fetchUserBlockStatusInInbox(int inbox, long user, IMRequestListener<Boolean> listener) {
        answer(listener, () -> {
            session();
            return blockList(inbox).containsKey(user);
        });
    }

    /** Pages the block list in blocking order; the cursor is the index of the next user. */
    @Override
    public synchronized void fetchBlockListUsersInInbox(int inbox, long cursor, int limit,
                                                        IMRequestListener<IMBlockListInfo> listener) {
        answer(listener, () -> {
            session();
            if (cursor < 0 || limit <= 0) {
                throw new Failure(ERR_PARAM, "invalid cursor or limit");
            }
            List<Map.Entry<Long, Long>> all = new ArrayList<>(blockList(inbox).entrySet());
            int from = (int) Math.min(cursor, all.size());
            int to = Math.min(all.size(), from + limit);
            IMBlockListInfo info = new IMBlockListInfo();
            info.userList = new ArrayList<>();
            for (Map.Entry<Long, Long> entry : all.subList(from, to)) {
                IMBlockUserInfo user = new IMBlockUserInfo();
                user.userId = entry.getKey();
                user.createTime = entry.getValue();
                info.userList.add(user);
            }
            info.nextCursor = to;
            info.hasMore = to < all.size();
            return info;
        });
    }

    // ---- helpers

    private void session() throws Failure {
        if (uid == 0) {
            throw new Failure(ERR_SESSION, "not logged in");
        }
        if (token == null) {
            throw new Failure(ERR_SESSION, "token invalid");
        }
    }

    private boolean visible(Conv c) {
        return uid != 0 && c.members.containsKey(uid) && !local(c).hidden;
    }

    /** A conversation of the logged-in user. */
    private Conv member(String conversationId) throws Failure {
        session();
        Conv c = conversations.get(conversationId);
        if (c == null || !visible(c)) {
            throw new Failure(ERR_CONVERSATION, "conversation not found: " + conversationId);
        }
        return c;
    }

    private Conv writable(String conversationId) throws Failure {
        Conv c = member(conversationId);
        if (c.dissolved) {
            throw new Failure(ERR_PERMISSION, "conversation dissolved");
        }
        return c;
    }

    private void owner(Conv c) throws Failure {
        if (c.owner != uid) {
            throw new Failure(ERR_PERMISSION, "only the owner may do this");
        }
    }

    private IMMember participant(Conv c, long member) throws Failure {
        IMMember m = c.members.get(member);
        if (m == null) {
            throw new Failure(ERR_USER, "not a participant: " + member);
        }
        return m;
    }

    private IMMessage message(Conv c, String messageId) throws Failure {
        for (IMMessage m : c.messages) {
            if (m.uuid.equals(messageId)) {
                return m;
            }
        }
        throw new Failure(ERR_MESSAGE, "message not found: " + messageId);
    }

    private Local local(Conv c) {
        Local local = c.locals.get(uid);
        if (local == null) {
            c.locals.put(uid, local = new Local());
        }
        return local;
    }

    private Room room(Conv c) {
        Room room = rooms.get(c.id);
        if (room == null) {
            rooms.put(c.id, room = new Room(null, c.messages.size(), c.messages.size()));
        }
        return room;
    }

    private LinkedHashMap<Long, Long> blockList(int inbox) {
        String key = uid + ":" + inbox;
        LinkedHashMap<Long, Long> list = blockLists.get(key);
        if (list == null) {
            blockLists.put(key, list = new LinkedHashMap<>());
        }
        return list;
    }

    private IMMember addMember(Conv c, long member, int role) {
        IMMember m = new IMMember();
        m.conversationId = c.id;
        m.uid = member;
        m.role = role;
        m.sortOrder = c.nextSortOrder++;
        c.members.put(member, m);
        return m;
    }

    /** Strictly increasing ms, so that update times order conversations. */
    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    private IMConversation snapshot(Conv c) {
        IMConversation s = new IMConversation();
        s.conversationId = c.id;
        s.conversationShortId = c.shortId;
        s.conversationType = c.type;
        s.inboxType = c.inbox;
        s.dissolved = c.dissolved;
        s.member = c.members.get(uid);
        s.isMember = s.member != null;
        s.memberCount = c.members.size();
        s.updatedTime = c.updatedTime;
        s.lastMessage = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        Local local = local(c);
        s.unreadSelfMentionedMsgIds = new ArrayList<>();
        for (IMMessage m : c.messages) {
            if (m.sender != uid && !local.read.contains(m.uuid)) {
                s.unreadCount++;
                if (m.mentionIds != null && m.mentionIds.contains(uid)) {
                    s.unreadSelfMentionedMsgIds.add(m.uuid);
                }
            }
        }
        s.draftContent = local.draft;
        s.draftTime = local.draftTime;
        Room room = rooms.get(c.id);
        s.hasMore = room == null ? !c.messages.isEmpty() : room.from > 0;
        s.coreInfo = new IMConversation.CoreInfo();
        s.coreInfo.owner = c.owner;
        s.coreInfo.name = c.name;
        s.coreInfo.desc = c.desc;
        s.coreInfo.icon = c.icon;
        s.coreInfo.notice = c.notice;
        s.settingInfo = new IMConversation.SettingInfo();
        s.settingInfo.mute = local.mute;
        return s;
    }

    /** Ids of the loaded messages, newest first. */
    private List<String> loadedIds(Conv c) {
        List<String> ids = new ArrayList<>();
        Room room = rooms.get(c.id);
        if (room != null) {
            for (int i = room.to - 1; i >= room.from; i--) {
                ids.add(c.messages.get(i).uuid);
            }
        }
        return ids;
    }

    private void update(String conversationId, ConversationOpListener listener, Change change) {
        try {
            Conv c = writable(conversationId);
            change.apply(c);
            c.updatedTime = now();
            tellUpdate(c);
            opDone(listener, c);
        } catch (Failure f) {
            opFailed(listener, f);
        }
    }

    private void append(Conv c, IMMessage m) {
        List<String> before = loadedIds(c);
        c.messages.add(m);
        Room room = rooms.get(c.id);
        if (room != null && room.to == c.messages.size() - 1) {
            room.to++;
        }
        c.updatedTime = now();
        tellList(c, REASON_ADD, before);
        tellUpdate(c);
    }

    /** The server's side of sending: checks the sender, uploads the image, stores the message. */
    private synchronized void transmit(Conv c, IMMessage m, MsgOpListener listener) {
        try {
            session();
            if (conversations.get(c.id) != c || !c.members.containsKey(uid)) {
                throw new Failure(ERR_CONVERSATION, "conversation not found: " + c.id);
            }
            if (c.dissolved) {
                throw new Failure(ERR_PERMISSION, "conversation dissolved");
            }
        } catch (Failure f) {
            m.msgStatus = STATUS_FAILED;
            tellMessage(c, m);
            msgFailed(listener, f, m);
            return;
        }
        if (!upload(m, unsent.get(m.uuid))) {
            tellMessage(c, m);
            return;
        }
        unsent.remove(m.uuid);
        m.msgStatus = STATUS_SENT;
        m.msgId = nextMsgId++;
        tellMessage(c, m);
        tellUpdate(c);
        msgDone(listener, m);
    }

    /**
     * Uploads an image message's file: the server keeps a copy and the content gets its URL. A
     * missing file fails the message, which only the upload listener hears. True when the message
     * may go on.
     */
    private boolean upload(IMMessage m, MsgSendData data) {
        if (data == null || data.imgSendData == null) {
            return true;
        }
        MediaMsgUploadListener uploadListener = data.uploadListener;
        MsgImgData image = store(data.imgSendData);
        if (image == null) {
            m.msgStatus = STATUS_FAILED;
            if (uploadListener != null) {
                main.post(() -> uploadListener.onUploadFail(m.uuid, true));
            }
            return false;
        }
        if (uploadListener != null) {
            main.post(() -> {
                uploadListener.onGetUrlSuccess(m.uuid, true);
                uploadListener.onUploadProgress(m.uuid);
                uploadListener.onUploadSuccess(m.uuid, true);
            });
        }
        JSONObject content = parse(m.content);
        try {
            content.put(MsgImgData.CONTENT_KEY, new JSONObject(gson.toJson(image)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        m.content = content.toString();
        return true;
    }

    private MsgImgData store(MsgSendData.ImgSendData img) {
        File source = img.path == null ? null : new File(img.path);
        if (source == null || !source.isFile() || context == null) {
            return null;
        }
        MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
        String format = mimeTypes.getExtensionFromMimeType(img.type);
        if (TextUtils.isEmpty(format)) {
            format = mimeTypes.getExtensionFromMimeType(img.mimeType);
        }
        if (TextUtils.isEmpty(format)) {
            format = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(source).toString());
        }
        File dir = new File(context.getCacheDir(), "im_server_images");
        File stored = new File(dir, UUID.randomUUID() + (TextUtils.isEmpty(format) ? "" : "." + format));
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        dir.mkdirs();
        try (InputStream in = new DigestInputStream(new FileInputStream(source), md5);
             OutputStream out = new FileOutputStream(stored)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02x", b));
        }
        MsgImgData image = new MsgImgData();
        image.localPath = img.path;
        image.originUrl = Uri.fromFile(stored).toString();
        image.previewUrl = image.originUrl;
        image.thumbUrl = image.originUrl;
        image.md5 = hex.toString();
        image.mimeType = img.mimeType;
        image.type = format;
        image.imageWidth = img.realWidth;
        image.imageHeight = img.realHeight;
        image.previewWidth = img.previewWidth;
        image.previewHeight = img.previewHeight;
        image.thumbWidth = img.thumbWidth;
        image.thumbHeight = img.thumbHeight;
        return image;
    }

    private IMMessage newMessage(String conversationId, MsgSendData data, int status) {
        IMMessage m = new IMMessage();
        m.uuid = UUID.randomUUID().toString();
        m.conversationId = conversationId;
        m.sender = uid;
        m.content = data.content;
        m.msgType = data.msgType;
        m.createdAt = now();
        m.msgStatus = status;
        m.localExt = data.localExt;
        m.ext = data.ext;
        m.mentionIds = data.mentionedUsers;
        String[] profile = profiles.get(uid);
        if (profile != null) {
            m.mIMBasicUserInfo = new IMBasicUserInfo(profile[0], null, basicExt(profile));
        }
        return m;
    }

    private static JSONObject parse(String content) {
        try {
            return content == null ? new JSONObject() : new JSONObject(content);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static String basicExt(String[] profile) {
        return json("roleID", profile[0], "serverID", profile[1]);
    }

    private static String json(String key1, Object value1, String key2, Object value2) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return new JSONObject(map).toString();
    }

    // ---- answers and observers, all on the main thread

    private <T> void answer(IMRequestListener<T> listener, Request<T> request) {
        try {
            T result = request.run();
            main.post(() -> listener.onSuccess(result));
        } catch (Failure f) {
            IMErrorInfo error = new IMErrorInfo(WRAPPED, f.getMessage());
            main.post(() -> listener.onFailure(error));
        }
    }

    private void opDone(ConversationOpListener listener, Conv c) {
        IMConversation conversation = snapshot(c);
        main.post(() -> listener.onResult(new ConversationOpResult(0, ""), conversation));
    }

    private void opFailed(ConversationOpListener listener, Failure f) {
        main.post(() -> listener.onResult(new ConversationOpResult(WRAPPED, f.getMessage()), null));
    }

    private void msgDone(MsgOpListener listener, IMMessage m) {
        main.post(() -> listener.onResult(new MsgOpResult(0, ""), m));
    }

    private void msgFailed(MsgOpListener listener, Failure f, IMMessage m) {
        main.post(() -> listener.onResult(new MsgOpResult(WRAPPED, f.getMessage()), m));
    }

    private void tell(Tell tell) {
        for (IIMConversationObserver observer : observers) {
            main.post(() -> tell.to(observer));
        }
    }

    private void tellUpdate(Conv c) {
        IMConversation updated = snapshot(c);
        tell(o -> o.onUpdateIMConversation(updated));
    }

    private void tellQuery() {
        Map<String, IMConversation> all = new LinkedHashMap<>();
        for (Conv c : conversations.values()) {
            if (visible(c)) {
                all.put(c.id, snapshot(c));
            }
        }
        tell(o -> o.onQueryIMConversation(all));
    }

    private void tellList(Conv c, int reason, List<String> before) {
        Room room = rooms.get(c.id);
        List<String> after = loadedIds(c);
        if (room == null || room.observer == null || before.equals(after)) {
            return;
        }
        IIMSimpleMessageObserver observer = room.observer;
        main.post(() -> {
            observer.onMessageListChange(c.id, reason, new ArrayList<>(before), new ArrayList<>(after));
            observer.onMessageListChange(c.id, reason);
        });
    }

    private void tellMessage(Conv c, IMMessage m) {
        Room room = rooms.get(c.id);
        if (room != null && room.observer != null && loadedIds(c).contains(m.uuid)) {
            IIMSimpleMessageObserver observer = room.observer;
            main.post(() -> observer.onMessageUpdate(c.id, m.uuid));
        }
    }
}
