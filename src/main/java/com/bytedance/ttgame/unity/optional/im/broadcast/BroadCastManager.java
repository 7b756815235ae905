/*
 * Keeps a process-wide map from string keys to GMIMImage objects that put fills and getImage reads
 * back, backed by a ConcurrentHashMap so threads can share it.
 */
package com.bytedance.ttgame.unity.optional.im.broadcast;

import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BroadCastManager {
    private static Map<String, GMIMImage> sImageMap = new ConcurrentHashMap<>();

    public static void put(String key, GMIMImage imageInfo) {
        sImageMap.put(key, imageInfo);
    }

    public static GMIMImage getImage(String key) {
        // Returns null when nothing was stored under the key.
        return sImageMap.get(key);
    }
}
