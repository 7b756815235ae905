/*
 * Keeps a cached, inbox-filtered copy of the IM service's conversation list together with a
 * parallel list of conversation ids. Readers sync lazily whenever the cache is empty, and
 * syncAndGetConversationList refills both lists in place. While at least one simple observer is
 * registered, a single SDK conversation observer is installed. It drops events for conversations
 * outside the inbox filter, then resyncs and compares the old and new id lists. Observers hear of
 * list changes only when the ids or their order differ; member and update events are forwarded
 * directly.
 */
package com.bytedance.ttgame.unity.optional.im;

import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.observer.IIMConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.SdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 会话列表数据源
 */
public class DataSource {
    private static final String TAG = "ImDataSource";
    /**
     * Used in this class only in log lines, to tell which source handled an event.
     */
    private final String dataSourceId;
    // 为null时表示包含所有会话
    private final List<Long> inboxes;
    /**
     * Holds the ids of conversationList in the same order, and both are rebuilt together by
     * syncAndGetConversationList; an empty list is read as not yet synced.
     */
    private List<String> conversationIds = new ArrayList<>();
    /**
     * Iterators of a CopyOnWriteArrayList work on a snapshot, so a caller iterating the list from
     * getConversationList is not disturbed when a sync clears and refills it.
     */
    private List<IMConversation> conversationList = new CopyOnWriteArrayList<>();

    // 观察者
    private IIMConversationObserver sdkObserver;
    /**
     * Created lazily by registerObserver; null means no observer was ever registered, while empty
     * means all have been removed.
     */
    private Set<IIMSimpleConversationObserver> simpleObserverSet; // 会话观察者
    /**
     * Remembers the last sort flag so that lazy syncs in the getters and event-driven resyncs
     * reuse it.
     */
    private boolean isSortList = true;

    /**
     * A null inboxes list makes the source accept every inbox type; the list is stored by
     * reference.
     */
    public DataSource(String dataSourceId, List<Long> inboxes) {
        this.dataSourceId = dataSourceId;
        this.inboxes = inboxes;
    }

    /**
     * 清空数据和观察者
     */
    public void clear() {
        conversationList.clear();
        conversationIds.clear();
        if (simpleObserverSet != null)
            simpleObserverSet.clear();
        // Runs after the set is emptied so the empty-set check inside passes and the SDK observer
        // is unregistered; if no observer was ever registered the set is null and nothing happens.
        removeConversationObserver();
    }

    /**
     * 同步会话列表
     */
    public List<IMConversation> syncAndGetConversationList(boolean sorted) {
        isSortList = sorted;
        List<IMConversation> list = new CopyOnWriteArrayList<>();
        List<IMConversation> sdkList = ComponentsHelper.getComponent(IIMService.class).getConversationList(sorted);
        List<IMConversation> sdkFilterList = new ArrayList<>();
        for (IMConversation conversation : sdkList) {
            // inboxType is cast to long because inboxes holds Long values, and a boxed Integer
            // would never equal them; with inboxes [0, 5], type 5 is kept and type 3 is dropped.
            if (inboxes == null || inboxes.contains((long)(conversation.inboxType)))
                sdkFilterList.add(conversation);
        }
        conversationIds.clear();
        for (IMConversation conversation : sdkFilterList) {
            list.add(conversation);
            conversationIds.add(conversation.conversationId);
        }
        // The cached list is cleared and refilled rather than replaced, so a reference handed out
        // earlier sees the new contents; the returned list is a separate copy.
        this.conversationList.clear();
        this.conversationList.addAll(list);
        return list;
    }

    public List<IMConversation> getConversationList() {
        // An empty cache triggers a sync, so a source whose filter matches nothing resyncs on
        // every call.
        if (conversationList.size() == 0)
            syncAndGetConversationList(isSortList);
        return conversationList;
    }

    public int getConversationCount() {
        if (conversationIds == null || conversationIds.size() == 0)
            syncAndGetConversationList(isSortList);
        return conversationIds.size();
    }

    public List<String> getConversationIds() {
        if (conversationIds == null || conversationIds.size() == 0)
            syncAndGetConversationList(isSortList);
        // Returns the live list, which later syncs clear and refill.
        return conversationIds;
    }

    public void registerObserver(IIMSimpleConversationObserver observer) {
        if (simpleObserverSet == null)
            simpleObserverSet = new CopyOnWriteArraySet<>();
        // A Set ignores a second add of the same observer.
        simpleObserverSet.add(observer);
        registerSdkObserver();
    }

    public void unregisterObserver(IIMSimpleConversationObserver observer) {
        if (simpleObserverSet != null) {
            simpleObserverSet.remove(observer);
            // An observer that was never added leaves the set unchanged, but the empty-set check
            // still runs.
            removeConversationObserver();
        }
    }

    private void removeConversationObserver() {
        if (simpleObserverSet != null && simpleObserverSet.size() == 0) {
            synchronized (this) {
                ComponentsHelper.getComponent(IIMService.class)
                        .unregisterConversationObserver(sdkObserver);
                sdkObserver = null;
            }
        }
    }

    private void registerSdkObserver() {
        // The outer check skips locking once registered; the inner check stops two threads from
        // each creating and registering an observer.
        if (sdkObserver == null) {
            synchronized (this) {
                if (sdkObserver == null) {
                    sdkObserver = new IIMConversationObserver() {
                        @Override
                        public void onQueryIMConversation(Map<String, IMConversation> map) {
                            // Query results are not filtered by inbox; any query triggers a resync
                            // and diff.
                            notifyConversationListChange();
                        }

                        @Override
                        public void onCreateIMConversation(IMConversation conversation) {
                            // Null conversations and those outside the inbox filter are dropped
                            // before logging or notifying.
                            if (!isInDataSource(conversation))
                                return;
                            SdkLog.i(TAG, "im-g, onCreateConversation:"
                                    + (conversation==null?null:conversation.conversationId) + " in " + dataSourceId);
                            notifyConversationListChange();
                        }

                        @Override
                        public void onDeleteIMConversation(IMConversation conversation) {
                            if (!isInDataSource(conversation))
                                return;
                            notifyConversationListChange();
                        }

                        @Override
                        public void onUpdateIMConversation(IMConversation conversation) {
                            if (!isInDataSource(conversation))
                                return;
                            SdkLog.i(TAG, "im-g, onUpdateConversation:"
                                    + (conversation==null?null:conversation.conversationId) + " in " + dataSourceId);
                            // The per-conversation update goes out before the list diff, so
                            // observers hear of content changes even when ids and order stay the
                            // same.
                            if (simpleObserverSet != null) {
                                for (IIMSimpleConversationObserver observer : simpleObserverSet) {
                                    observer.onConversationUpdate(conversation == null ? null : conversation.conversationId);
                                }
                            }
                            notifyConversationListChange();
                        }

                        @Override
                        public void onDissolveIMConversation(IMConversation conversation) {
                            if (!isInDataSource(conversation))
                                return;
                            SdkLog.i(TAG, "im-g, onDissolveConversation:"
                                    + (conversation==null?null:conversation.conversationId) + " in " + dataSourceId);
                            // A dissolve is forwarded as onConversationUpdate, and the list is not
                            // resynced here.
                            if (simpleObserverSet != null) {
                                for (IIMSimpleConversationObserver observer : simpleObserverSet) {
                                    observer.onConversationUpdate(conversation == null ? null : conversation.conversationId);
                                }
                            }
                        }

                        @Override
                        public void onLeaveIMConversation(IMConversation conversation) {
                            if (!isInDataSource(conversation))
                                return;
                            SdkLog.i(TAG, "im-g, onLeaveConversation:"
                                    + (conversation==null?null:conversation.conversationId) + " in " + dataSourceId);
                            notifyConversationListChange();
                        }

                        @Override
                        public void onLoadMember(String conversationId, List<IMMember> list) {
                            // Member events are not filtered by inbox, and every registered
                            // observer receives them.
                            if (simpleObserverSet != null) {
                                for (IIMSimpleConversationObserver observer : simpleObserverSet) {
                                    observer.onMemberUpdate(conversationId);
                                }
                            }
                        }

                        @Override
                        public void onUpdateMembers(List<IMMember> list) {
                            if (simpleObserverSet != null) {
                                for (IIMSimpleConversationObserver observer : simpleObserverSet) {
                                    observer.onMemberUpdate(getMemberConversationId(list));
                                }
                            }
                        }

                        @Override
                        public void onAddMembers(List<IMMember> list) {
                            if (simpleObserverSet != null) {
                                for (IIMSimpleConversationObserver observer : simpleObserverSet) {
                                    observer.onMemberUpdate(getMemberConversationId(list));
                                }
                            }
                        }

                        @Override
                        public void onRemoveMembers(List<IMMember> list) {
                            if (simpleObserverSet != null) {
                                for (IIMSimpleConversationObserver observer : simpleObserverSet) {
                                    observer.onMemberUpdate(getMemberConversationId(list));
                                }
                            }
                        }

                        // Resyncs and notifies only if the id list changed; with no observer set
                        // it does nothing, not even a sync.
                        private void notifyConversationListChange() {
                            if (simpleObserverSet != null) {
                                // The copy is required because the sync clears and refills this
                                // same conversationIds instance; without it, old and new would be
                                // one list and always equal.
                                List<String> oldList = new ArrayList<>(conversationIds);
                                syncAndGetConversationList(isSortList);
                                List<String> newList = new ArrayList<>(conversationIds);
                                // List equality also compares order: [a, b] becoming [b, a]
                                // notifies, while the same ids in the same order return early.
                                if (oldList.equals(newList))
                                    return;
                                for (IIMSimpleConversationObserver observer : simpleObserverSet) {
                                    // Both overloads are called, first the one without arguments,
                                    // then the one with the old and new id lists.
                                    observer.onConversationListChange();
                                    observer.onConversationListChange(oldList, newList);
                                }
                            }
                        }
                    };
                    // Registration happens inside the lock, only after sdkObserver has been
                    // assigned.
                    ComponentsHelper.getComponent(IIMService.class)
                            .registerConversationObserver(sdkObserver);
                }
            }
        }
    }

    /**
     * 查看conversation是否在此datasource范围内
     */
    private boolean isInDataSource(IMConversation conversation) {
        // A null conversation is never in range, even when inboxes is null.
        return conversation != null &&
                (inboxes == null || inboxes.contains((long) (conversation.inboxType)));
    }

    /**
     * Only the first member's conversation id is used; a null or empty list, or a null first
     * member, gives null, which is passed to observers as is.
     */
    private static String getMemberConversationId(List<IMMember> list) {
        if (list == null || list.isEmpty()) {
            SdkLog.i(TAG, "im-g, datasource, getMemberConversationId get empty list");
            return null;
        }
        IMMember member = list.get(0);
        if (member == null) {
            SdkLog.i(TAG, "im-g, datasource, getMemberConversationId get null first member");
            return null;
        }
        return member.conversationId;
    }

    private static int[] toInt(List<Long> list) {
        int[] ret = new int[list.size()];
        for (int i = 0; i < list.size(); i++)
            ret[i] = (int) (long) list.get(i);
        return ret;
    }
}
