/*
 * Provides a lazily created singleton that maps ids to DataSource instances, plus one fixed source
 * accepting every inbox. initWithInboxes creates filtered sources and returns their ids. Each
 * list, count, id and observer call resolves the id first. If the id is unknown, the call logs and
 * returns null, -1 or false; otherwise it delegates to the DataSource.
 */
package com.bytedance.ttgame.unity.optional.im;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.unity.plugin.SdkLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表管理器
 */
public class DataSourceManager {
    private static final String TAG = "ImDataSourceMgr";
    /**
     * volatile is needed for the double-checked locking in inst(), so that no thread sees a partly
     * constructed instance.
     */
    private static volatile DataSourceManager instance;

    /**
     * This reserved id always resolves to allDataSource and never goes through dataSourceMaps.
     */
    public final static String DATA_SOURCE_ALL = "dataSource_all";

    /**
     * Keyed by ids built in initWithInboxes.
     */
    private Map<String, DataSource> dataSourceMaps = new HashMap<>();
    /**
     * Built with null inboxes, so it accepts every conversation; clear() resets it but never
     * removes it.
     */
    private DataSource allDataSource = new DataSource(DATA_SOURCE_ALL, null);

    public static DataSourceManager inst() {
        if (instance == null) {
            synchronized (DataSourceManager.class) {
                if (instance == null)
                    instance = new DataSourceManager();
            }
        }
        return instance;
    }

    /**
     * 初始化数据源，Creates a data source
     */
    public String initWithInboxes(@NonNull List<Long> inboxes) {
        // The id concatenates the inboxes in the given order: [1, 3] gives "dataSource_1_3", [3,
        // 1] a different id, and an empty list gives "dataSource". Passing the same list again
        // replaces the entry with a new, empty DataSource.
        String dataSourceId = "dataSource";
        for (long inbox : inboxes) {
            dataSourceId += "_" + inbox;
        }
        dataSourceMaps.put(dataSourceId, new DataSource(dataSourceId, inboxes));
        return dataSourceId;
    }

    //======================================================
    // 会话列表API
    //======================================================

    /**
     * 获取全部会话列表 Get the full conversation list
     */
    @Nullable
    public List<IMConversation> syncAndGetConversationList(boolean sorted) {
        return syncAndGetConversationList(DATA_SOURCE_ALL, sorted);
    }

    @Nullable
    public List<IMConversation> syncAndGetConversationList(String dataSourceId, boolean sorted) {
        // Unknown ids give null rather than throwing.
        DataSource dataSource = getDataSource(dataSourceId);
        if (dataSource == null) {
            SdkLog.i(TAG, "im-g, ds manager, syncAndGetConversationList get null datasource with "
                    + dataSourceId);
            return null;
        }
        return dataSource.syncAndGetConversationList(sorted);
    }

    private DataSource getDataSource(String dataSourceId) {
        // The reserved id is checked before the map lookup.
        if (DATA_SOURCE_ALL.equals(dataSourceId))
            return allDataSource;
        return dataSourceMaps.get(dataSourceId);
    }

    /**
     * 获取会话列表
     */
    public List<IMConversation> getConversationList(String dataSourceId) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (dataSource == null) {
            SdkLog.i(TAG, "im-g, ds manager, getConversationList get null datasource with "
                    + dataSourceId);
            return null;
        }
        return dataSource.getConversationList();
    }

    /**
     * 获取会话个数
     */
    public int getConversationCount(String dataSourceId) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (dataSource == null) {
            SdkLog.i(TAG, "im-g, ds manager, getConversationCount get null datasource with "
                    + dataSourceId);
            // Returns -1 for an unknown id, unlike a known but empty source, which returns 0.
            return -1;
        }
        return dataSource.getConversationCount();
    }

    @Nullable
    public List<String> getConversationIds(String dataSourceId) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (dataSource == null) {
            SdkLog.i(TAG, "im-g, ds manager, getConversationIds get null datasource with "
                    + dataSourceId);
            return null;
        }
        return dataSource.getConversationIds();
    }

    /**
     * 清空所有数据源
     */
    public void clear() {
        // Each source is cleared first, so its SDK observer is unregistered before the map drops
        // it.
        for (DataSource dataSource : dataSourceMaps.values()) {
            dataSource.clear();
        }
        dataSourceMaps.clear();
        allDataSource.clear();
    }

    //======================================================
    // 监听相关
    //======================================================

    public boolean registerObserver(IIMSimpleConversationObserver observer) {
        // Without an id, the observer is attached to the source covering all inboxes.
        return registerObserver(DATA_SOURCE_ALL, observer);
    }

    public boolean registerObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (dataSource == null) {
            SdkLog.i(TAG, "im-g, ds manager, registerObserver get null datasource with "
                    + dataSourceId);
            return false;
        }

        // Returns true whenever the source exists, even if this observer was already registered.
        dataSource.registerObserver(observer);
        return true;
    }

    public boolean unregisterObserver(IIMSimpleConversationObserver observer) {
        return unregisterObserver(DATA_SOURCE_ALL, observer);
    }

    public boolean unregisterObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (dataSource == null) {
            SdkLog.i(TAG, "im-g, ds manager, unregisterObserver get null datasource with "
                    + dataSourceId);
            return false;
        }

        // Returns true whenever the source exists, even if the observer was never registered
        // there.
        dataSource.unregisterObserver(observer);
        return true;
    }
}
